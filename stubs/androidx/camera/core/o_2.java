// Stand-in for CameraX's class androidx.camera.core.o (CameraX is not served; "o_2" in the tree): the shrinker's
// companion holding ImageAnalysis.Analyzer's default method bodies, which the tree's analyzer calls.
package androidx.camera.core;

import android.graphics.Matrix;
import android.util.Size;

public final class o_2 {
    private o_2() {}

    public static Size a(ImageAnalysis.Analyzer analyzer) { return null; }

    public static int b(ImageAnalysis.Analyzer analyzer) { return ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL; }

    public static void c(ImageAnalysis.Analyzer analyzer, Matrix matrix) {}
}
