/*
 * RxJava Function that maps a Pair emitted by a screenshot stream into a result, keeping one bound
 * source object and choosing the mapping by mapperType.
 */
package com.instabug.library.instacapture.screenshot;

import android.app.Activity;
import android.util.Pair;

import com.instabug.library.instacapture.screenshot.pixelcopy.PixelCopyScreenshotTaker;

import io.reactivexport.functions.Function;

public final class ScreenshotResultMapper implements Function {
    // Selects which mapping this function applies
    public final int mapperType;
    public final Object source;

    public ScreenshotResultMapper(Object obj, int mapperType) {
        this.mapperType = mapperType;
        this.source = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // Type 0 needs source to be a RootViewInfo and calls ScreenshotTaker.mapRootViewResult.
        // Any other value needs an Activity and calls PixelCopyScreenshotTaker.mapCaptureResult.
        // In both cases the input must be a Pair, or the cast throws.
        switch (this.mapperType) {
            case 0:
                return ScreenshotTaker.mapRootViewResult((RootViewInfo) this.source, (Pair) obj);
            default:
                return PixelCopyScreenshotTaker.mapCaptureResult((Activity) this.source, (Pair) obj);
        }
    }
}
