/*
 * Adapts a GalleroCameraPlatformView to a no-argument Kotlin function whose invoke result comes
 * from one of three static GalleroCameraPlatformView methods, chosen by the integer given at
 * construction.
 */
package io.gallero.sdk.flutter.camera;

import kotlin.jvm.functions.Function0;

public final class GalleroCameraInvoker implements Function0 {
    public final int switching_field;
    public final GalleroCameraPlatformView view;

    public GalleroCameraInvoker(GalleroCameraPlatformView galleroCameraPlatformView, int i) {
        this.switching_field = i;
        this.view = galleroCameraPlatformView;
    }

    @Override
    public final Object invoke() {
        // 0 and 1 select fixed methods; every other value, including negatives, falls to the
        // default branch.
        switch (this.switching_field) {
            case 0:
                return GalleroCameraPlatformView.queryLicenseInfo(this.view);
            case 1:
                return GalleroCameraPlatformView.readLicenseInfo(this.view);
            default:
                return GalleroCameraPlatformView.fetchLicenseInfo(this.view);
        }
    }
}
