// Stand-in for the liveness vendor SDK's oval customization (vendor SDK not served): the colours the tree sets.
package com.jalvolia.sdk;

public class JalvoLiaOvalCustomization {
    public int strokeColor;
    public int progressColor1;
    public int progressColor2;
}
