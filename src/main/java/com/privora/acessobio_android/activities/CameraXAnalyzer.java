package com.privora.acessobio_android.activities;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.o_2;

import dev.renravex.mobile_scanner.MobileScanner;

/**
 * {@link ImageAnalysis.Analyzer} shared by {@link CameraXBaseActivity} and
 * {@link MobileScanner}; each received {@link ImageProxy} is forwarded to
 * the target selected by {@code kind}.
 */
public final class CameraXAnalyzer implements ImageAnalysis.Analyzer {

    /** Selector for the wrapped target type: {@code 0} = {@link CameraXBaseActivity},
     *  any other value = {@link MobileScanner}. */
    public final int kind;

    /** Receiver. Stored as {@link Object} because the two kinds have no common parent class. */
    public final Object target;

    public CameraXAnalyzer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void analyze(ImageProxy image) {
        switch (kind) {
            case 0:
                CameraXBaseActivity.forwardFrame((CameraXBaseActivity) target, image);
                return;
            default:
                MobileScanner.e((MobileScanner) target, image);
                return;
        }
    }

    @Override
    public final Size getDefaultTargetResolution() {
        return o_2.a(this);
    }

    @Override
    public final int getTargetCoordinateSystem() {
        return o_2.b(this);
    }

    @Override
    public final void updateTransform(Matrix matrix) {
        o_2.c(this, matrix);
    }
}
