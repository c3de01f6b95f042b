/*
 * The batch barcode scanner screen on top of InternalBatchBarcodeScannerActivity, wired through
 * Dagger as the single barcode screen is. Callers start it with newIntent or ResultContract and
 * read the outcome as a Result.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Adds only the terminate condition, the dependency wiring and the public entry points; the
 * screen's behaviour comes from InternalBatchBarcodeScannerActivity.
 */
class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {
    /**
     * The screen terminates on creation while the SDK is not initialized.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * A new BarcodeScanningSession is built here, and its clock starts at construction, so the
     * initial scan delay counts from this call. The SDK UI component is built first from the
     * application's SDK component, and the barcode camera component on top of it then injects this
     * activity.
     */
    override fun initDependencies() {
        val sdkUiComponent = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
        DaggerBarcodeCameraComponent.builder().sDKUIComponent(sdkUiComponent)
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build().inject(this)
    }

    /**
     * Lint expects a call to super.onCreate; here performOnCreate is called instead, so the check
     * is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /** Creates an intent to start the batch barcode scanner screen. */
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BatchBarcodeScannerConfiguration): Intent =
            newIntentInternal(context, BatchBarcodeScannerActivity::class.java, scannerConfiguration)

        /** Closes a running batch barcode scanner screen. */
        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, BatchBarcodeScannerActivity::class.java)
        }

        /**
         * Parses with a fresh ResultContract, giving the same Result a launcher built on that
         * contract would return.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    /**
     * Fixes the activity class for createIntent and builds a Result from the values parseResult
     * works out.
     */
    class ResultContract : InternalResultContract<Result>(BatchBarcodeScannerActivity::class.java) {
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
        ): Result = Result(resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout)
    }

    /**
     * result is non-null only for RESULT_OK with an intent. The three flags are worked out by
     * parseResult from the result code and the timeout extra.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
    ) : InternalResult
}
