/*
 * Hosts the Compose barcode scanner screen and turns how it ends into an activity result. A caller
 * builds the launch intent from a configuration, and the base class passes that configuration to
 * createView. The view then either finishes with a scan result or closes with a reason, which is
 * mapped to a cancel, timeout or license callback. On return, ResultContract parses the result
 * code and intent into a Result, and the companion's extractResult reuses that contract, so both
 * ways of reading the outcome decode the same way.
 */
package io.gallero.sdk.ui_v2.barcode

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition

/**
 * An Activity representing the Barcode Scanner UI. After finishing, it returns a [Result] holding a
 * [BarcodeScannerResult]. The result can be extracted using the companion object's
 * [extractResult] method or through [ResultContract].
 *
 * The BarcodeScannerActivity can be launched using the companion object's [newIntent] method.
 */
class BarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * Both members delegate to generic base helpers and pass this activity class, so the intent
     * and the parsing both target BarcodeScannerActivity.
     */
    companion object : BaseActivity.RtuCompanion<Result> {

        /**
         * Returns an intent for launching this Activity.
         *
         * @param context the context
         * @param scannerConfiguration the desired configuration
         * @return the intent for launching the BarcodeScannerActivity
         * @see BarcodeScannerConfiguration
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration): Intent =
            newIntentInternal(context, BarcodeScannerActivity::class.java, scannerConfiguration)

        /**
         * Returns the [Result] of the barcode scanning from the given intent that was returned by the
         * BarcodeScannerActivity.
         *
         * @param resultCode the resultCode returned together with activity data.
         * @param data the intent that was returned by the BarcodeScannerActivity
         * (e.g. in [Activity.onActivityResult]).
         */
        @JvmStatic
        override fun extractResult(
            resultCode: Int,
            data: Intent?
        ): Result = ResultContract().parseResult(resultCode, data)

    }

    /**
     * Holds the result code and a nullable scan result, plus three flags that describe why no
     * result may be present.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalResult

    class ResultContract : InternalResultContract<Result>(BarcodeScannerActivity::class.java) {
        /**
         * The base contract calls this factory after decoding the code, payload and flags, so only
         * the concrete Result type is chosen here.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result = Result(resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout)
    }

    /**
     * Both closing callbacks lead into base-class finishing methods, one carrying the scan result
     * and the other a close reason.
     */
    override val createView: @Composable (BarcodeScannerConfiguration) -> Unit = { scannerConfiguration ->
        BarcodeScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = scannerConfiguration,
            onBarcodeScanned = { result ->
                finishWithResult(result)
            },
            onBarcodeScannerClosed = { closeReason ->
                when {
                    // Timeout, user cancel and invalid license are compared by equality as single
                    // values. SystemError is matched by type and, like a user cancel, ends through
                    // onCancelScanning.
                    closeReason == AutoCancelTimeout -> onSnappingTimeout()
                    closeReason == CanceledByUser -> onCancelScanning()
                    closeReason == LicenseInvalid -> onCancelScanningLicenseInvalid()
                    closeReason is SystemError -> onCancelScanning()
                }
            }
        )
    }

    /**
     * Gives the base activity the SDK initialization check, so the screen is told to terminate on
     * creation when the SDK is not initialized.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()
}
