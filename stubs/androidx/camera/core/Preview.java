// Stand-in for CameraX's androidx.camera.core.Preview (CameraX is not served): the preview use case; the camera
// is a device, so no surface is ever filled. Only the members the tree calls.
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Real CameraX hands it a SurfaceRequest; the stand-in camera draws nothing, so it is never called. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {}

    public void setSurfaceProvider(SurfaceProvider provider) { surfaceProvider = provider; }

    public SurfaceProvider getSurfaceProvider() { return surfaceProvider; }

    public static final class Builder {
        public Preview build() { return new Preview(); }
    }
}
