// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (CameraX is not served): the use case that hands
// camera frames to an Analyzer on its executor. The camera is a device: frames come from
// androidx.camera.testing.fakes.FakeCamera (what a test injects) while the use case is bound and its owner started.
package androidx.camera.core;

import android.graphics.Matrix;
import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1;
    public static final int COORDINATE_SYSTEM_ORIGINAL = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);

        default Size getDefaultTargetResolution() { return null; }

        default int getTargetCoordinateSystem() { return COORDINATE_SYSTEM_ORIGINAL; }

        default void updateTransform(Matrix matrix) {}
    }

    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {}

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /**
     * Stand-in only: hands one frame to the analyzer on its executor; without an analyzer the frame is closed,
     * as CameraX drops frames nobody analyses.
     */
    public void deliver(ImageProxy frame) {
        Executor target = executor;
        Analyzer receiver = analyzer;
        if (target == null || receiver == null) {
            frame.close();
            return;
        }
        target.execute(() -> receiver.analyze(frame));
    }

    public static final class Builder {
        // The stand-in camera hands on the frames it is given as they are: size, strategy and format are not used.
        public Builder setTargetResolution(Size size) { return this; }

        public Builder setDefaultResolution(Size size) { return this; }

        public Builder setMaxResolution(Size size) { return this; }

        public Builder setBackpressureStrategy(int strategy) { return this; }

        public Builder setOutputImageFormat(int format) { return this; }

        public Builder setCameraSelector(CameraSelector selector) { return this; }

        public Builder setTargetRotation(int rotation) { return this; }

        public ImageAnalysis build() { return new ImageAnalysis(); }
    }
}
