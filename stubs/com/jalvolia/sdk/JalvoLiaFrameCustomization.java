// Stand-in for the liveness vendor SDK's frame customization (vendor SDK not served): the settings the tree sets.
package com.jalvolia.sdk;

public class JalvoLiaFrameCustomization {
    public int backgroundColor;
    public int borderColor;
    public int borderWidth;
}
