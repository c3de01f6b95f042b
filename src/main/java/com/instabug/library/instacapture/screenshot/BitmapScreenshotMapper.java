/*
 * RxJava Function that binds an Activity, a Bitmap and one extra value, then draws into a
 * screenshot through ScreenshotTaker when the stream emits. Each constructor fixes mapperType, so
 * one class serves two pipeline steps whose inputs have different types.
 */
package com.instabug.library.instacapture.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;

import io.reactivexport.functions.Function;

public final class BitmapScreenshotMapper implements Function {
    public final Activity activity;
    public final Bitmap bitmap;
    public final Object data;
    // 0 when built from a RootViewInfo, 1 when built from an int array
    public final int mapperType;

    public BitmapScreenshotMapper(RootViewInfo rootViewInfo, Activity activity, Bitmap bitmap) {
        this.mapperType = 0;
        this.data = rootViewInfo;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final Object apply(Object obj) {
        // Type 0 expects a Pair input and uses the stored RootViewInfo. Type 1 expects a
        // RootViewInfo input and uses the stored int array. A mismatch throws ClassCastException.
        switch (this.mapperType) {
            case 0:
                return ScreenshotTaker.drawRootViewResult((RootViewInfo) this.data, this.activity, this.bitmap, (Pair) obj);
            default:
                return ScreenshotTaker.drawRootView(this.bitmap, (int[]) this.data, this.activity, (RootViewInfo) obj);
        }
    }

    /**
     * Sets mapperType to 1, so apply casts data to int[] and its input to RootViewInfo.
     */
    public BitmapScreenshotMapper(Activity activity, int[] iArr, Bitmap bitmap) {
        this.mapperType = 1;
        this.bitmap = bitmap;
        this.data = iArr;
        this.activity = activity;
    }
}
