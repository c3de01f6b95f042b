/*
 * Hosts the barcode scanner screen on top of InternalBarcodeScannerActivity. It wires its
 * dependencies through Dagger and gives callers a companion object and a result contract.
 * initDependencies builds an SDKUIComponent from a GalleroSDK instance, then builds a barcode
 * camera component with a fresh BarcodeScanningSession, and that component injects into this
 * activity. Callers start the screen with newIntent or ResultContract. They read the outcome as a
 * Result, which both extractResult and ResultContract build through instantiateResult.
 */
package io.gallero.sdk.ui.view.barcode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

@Deprecated(
    "This component is deprecated and will be deleted in the future. " +
            "Please use [io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity] instead"
)
class BarcodeScannerActivity : InternalBarcodeScannerActivity() {
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Each call constructs a new GalleroSDK and a new BarcodeScanningSession, so no session state
     * carries over between injections. The SDK UI component is built first because the barcode
     * camera component is given it through sDKUIComponent.
     */
    override fun initDependencies() {
        val api = GalleroSDK(application)
        val sdkest: SDKUIComponent = DaggerSDKUIComponent.builder()
            .sdkComponent(api.sdkComponent)
            .build()
        DaggerBarcodeCameraComponent.builder().sDKUIComponent(sdkest)
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build().inject(this)
    }

    /**
     * Runs performOnCreate instead of calling super.onCreate here, which is why the
     * missing-super-call lint check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Creates an intent to start the Barcode Scanner screen.
         *
         * Migrate to [ResultContract].
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: BarcodeScannerConfiguration
        ): Intent {
            return newIntentInternal(
                context,
                BarcodeScannerActivity::class.java,
                scannerConfiguration
            )
        }

        /**
         * Closes a running Barcode Scanner screen.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }

        /**
         * Creates a fresh ResultContract on every call and delegates to its parseResult, so both
         * ways of reading a result yield the same Result.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }

    class ResultContract : InternalResultContract<Result>(
        BarcodeScannerActivity::class.java
    ) {
        /**
         * Copies each parsed value unchanged into Result, and nullable arguments stay null.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?,
        ): Result {
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCancelledByTimeout,
                barcodeImagePath = barcodeImagePath,
                barcodePreviewFramePath = barcodePreviewFramePath
            )
        }
    }

    /**
     * As a data class, its equality, hashCode and copy cover all seven fields.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?,
    ) : InternalResult
}
