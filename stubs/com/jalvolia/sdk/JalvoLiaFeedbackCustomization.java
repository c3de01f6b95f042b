// Stand-in for the liveness vendor SDK's feedback-bar customization (vendor SDK not served): the colours the tree sets.
package com.jalvolia.sdk;

public class JalvoLiaFeedbackCustomization {
    public int backgroundColors;
    public int textColor;
}
