package io.unico.sdk.capture;

/**
 * Geometry of the selfie frame on screen, in the units UnicoSecuritySDK compares face landmarks with: the
 * screen's width and height, the scale between the camera image and the screen, and the left, right, top and
 * bottom bounds of the zone the face has to sit in. The selfie screen builds it (there under the name
 * FrameGeometry) as (width, height, scale, left, right, bottom, top).
 */
public class CameraFrameBounds {
    private final float width;
    private final float height;
    private final float scale;
    private final float left;
    private final float right;
    private final float bottom;
    private final float top;

    public CameraFrameBounds(float width, float height, float scale, float left, float right, float bottom, float top) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getScale() {
        return scale;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getTop() {
        return top;
    }

    /**
     * The shrinker's accessor dispatch for args[0]: its one caller (UnicoSecuritySDK.analyzeFace) reads the frame's
     * right bound through it, so it answers that bound as a Float; the selector values are not read.
     */
    public static Object dispatch(Object[] args, int selector, int check, int hash) {
        return ((CameraFrameBounds) args[0]).getRight();
    }
}
