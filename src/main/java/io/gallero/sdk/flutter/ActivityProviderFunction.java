/*
 * Binds an Activity to a Kotlin Function0 so that creating a component waits until invoke is
 * called. Each call to invoke runs the factory picked by kind again with the stored activity and
 * returns its result.
 */
package io.gallero.sdk.flutter;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/* Creates one of the activity-bound components, selected by kind. */
public final class ActivityProviderFunction implements Function0 {
    public final int kind;
    public final Activity activity;

    public ActivityProviderFunction(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GalleroSdkPlugin.createBarcodeDetector2(this.activity);
            case 1:
                return GalleroSdkPlugin.createBarcodeFileStorage2(this.activity);
            // Any kind other than 0 or 1 creates the file IO processor.
            default:
                return GalleroSdkPlugin.createFileIOProcessor(this.activity);
        }
    }
}
