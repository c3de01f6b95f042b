// Stand-in for CameraX's androidx.camera.core.CameraControl (CameraX is not served): only the exception a
// cancelled camera operation completes its future with, the one member the tree (app.util.GeneralHelpers) uses.
package androidx.camera.core;

public interface CameraControl {
    final class OperationCanceledException extends Exception {
        public OperationCanceledException(String message) { super(message); }
    }
}
