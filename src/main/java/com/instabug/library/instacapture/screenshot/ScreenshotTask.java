/*
 * Runnable that carries two objects and two ints and runs one of two static calls chosen by
 * taskType, so that call can be posted to another thread.
 */
package com.instabug.library.instacapture.screenshot;

import io.gallero.sdk.SDKLicenseErrorHandlerImpl;

import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;

public final class ScreenshotTask implements Runnable {
    // Selects which task this runnable executes
    public final int taskType;
    public final Object firstTarget;
    public final Object secondTarget;
    public final int firstValue;
    public final int secondValue;

    /**
     * The parameter order differs from the field order: the ints come first and fourth, and the
     * targets come second and third.
     */
    public ScreenshotTask(int firstValue, Object firstTarget, Object secondTarget, int secondValue, int taskType) {
        this.taskType = taskType;
        this.firstValue = firstValue;
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        // Type 0 needs firstTarget to be an IntBuffer and secondTarget a CountDownLatch, which go
        // with both ints to ScreenshotTaker.fillPixelBuffer. A wrong type throws
        // ClassCastException inside run.
        switch (this.taskType) {
            case 0:
                IntBuffer intBuffer = (IntBuffer) this.firstTarget;
                CountDownLatch countDownLatch = (CountDownLatch) this.secondTarget;
                ScreenshotTaker.fillPixelBuffer(this.firstValue, this.secondValue, intBuffer, countDownLatch);
                break;
            // Any other type casts firstTarget to SDKLicenseErrorHandlerImpl and secondTarget to
            // String and forwards them with both ints.
            default:
                SDKLicenseErrorHandlerImpl licenseErrorHandler = (SDKLicenseErrorHandlerImpl) this.firstTarget;
                String str = (String) this.secondTarget;
                SDKLicenseErrorHandlerImpl.a(this.firstValue, this.secondValue, licenseErrorHandler, str);
                break;
        }
    }
}
