// Stand-in for the liveness vendor SDK's guidance-screen customization (vendor SDK not served): the colours the tree sets.
package com.jalvolia.sdk;

public class JalvoLiaGuidanceCustomization {
    public int backgroundColors;
    public int foregroundColor;
    public int retryScreenHeaderTextColor;
    public int retryScreenSubtextTextColor;
    public int readyScreenHeaderTextColor;
    public int readyScreenSubtextTextColor;
    public int retryScreenImageBorderColor;
    public int buttonBorderColor;
    public int buttonBackgroundNormalColor;
    public int buttonBackgroundHighlightColor;
    public int buttonBackgroundDisabledColor;
    public int buttonTextNormalColor;
    public int buttonTextHighlightColor;
    public int buttonTextDisabledColor;
}
