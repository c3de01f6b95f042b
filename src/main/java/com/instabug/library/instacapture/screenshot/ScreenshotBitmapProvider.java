/*
 * Static entry point that passes screenshot capture of an activity, with the int array as given,
 * to ScreenshotTaker and returns its Observable unchanged.
 */
package com.instabug.library.instacapture.screenshot;

import android.app.Activity;

import io.reactivexport.Observable;

public abstract class ScreenshotBitmapProvider {

    public static Observable capture(Activity activity, int[] iArr) {
        return ScreenshotTaker.getScreenshotBitmap(activity, iArr);
    }

}
