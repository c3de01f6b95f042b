// Stand-in for the liveness vendor SDK's cancel-button customization (vendor SDK not served): the image and location the tree sets.
package com.jalvolia.sdk;

public class JalvoLiaCancelButtonCustomization {
    public enum ButtonLocation {
        TOP_LEFT
    }

    public int customImage;
    private ButtonLocation location;

    public void setLocation(ButtonLocation location) {
        this.location = location;
    }
}
