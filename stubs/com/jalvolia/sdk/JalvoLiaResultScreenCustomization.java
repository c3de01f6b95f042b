// Stand-in for the liveness vendor SDK's result-screen customization (vendor SDK not served): the settings the tree sets.
package com.jalvolia.sdk;

public class JalvoLiaResultScreenCustomization {
    public int backgroundColors;
    public int foregroundColor;
    public int resultAnimationForegroundColor;
    public int activityIndicatorColor;
    public boolean showUploadProgressBar;
}
