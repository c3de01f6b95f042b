// Stand-in for the liveness vendor SDK's vocal-guidance customization (vendor SDK not served): the mode the tree sets.
package com.jalvolia.sdk;

public class JalvoLiaVocalGuidanceCustomization {
    public enum VocalGuidanceMode {
        NO_VOCAL_GUIDANCE
    }

    public VocalGuidanceMode mode;
}
