// Stand-in for CameraX's androidx.camera.core.ImageCapture (CameraX is not served): the still-capture use case,
// only the builder calls the tree makes (the tree takes its pictures from the analysis frames).
package androidx.camera.core;

public final class ImageCapture extends UseCase {
    private ImageCapture() {}

    public static final class Builder {
        public Builder setTargetRotation(int rotation) { return this; }

        public Builder setCameraSelector(CameraSelector selector) { return this; }

        public ImageCapture build() { return new ImageCapture(); }
    }
}
