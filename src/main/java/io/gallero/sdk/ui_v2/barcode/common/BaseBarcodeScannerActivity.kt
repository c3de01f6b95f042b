/*
 * Hosts the Compose barcode scanner and reports how it ended to whoever launched it, in the same
 * way as the document scanner's base activity: the launch intent carries a BarcodeScannerConfiguration
 * in the "CUSTOM_CONFIGURATION" bundle, a result travels as a Parcelable under "rtuResult", an
 * invalid licence ends with code 501 (and an uninitialized SDK with 502, in BaseActivity), and a
 * timeout is a cancel with the "CANCELLATION_REASON_TIMEOUT" flag.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import compat.WindowAttributesCompat
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.GalleroActivityResult
import io.gallero.sdk.ui_v2.common.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.LocalGalleroTopBarConfiguration

/**
 * Subclasses supply createView and pair with an InternalResultContract subclass that gives their
 * activity class and builds their result type.
 */
abstract class BaseBarcodeScannerActivity : BaseActivity() {
    /** The screen content, given the configuration of the launch intent (or the default one). */
    abstract val createView: @Composable (BarcodeScannerConfiguration) -> Unit

    override fun create(savedInstanceState: Bundle?) {
        // Reads the configuration from a bundle stored under CUSTOM_CONFIGURATION that holds it
        // under the same key, as newIntentInternal writes it. If the bundle or the entry is
        // absent, the value is null and the default configuration is shown.
        val customConfiguration: BarcodeScannerConfiguration? =
            intent.getBundleExtra("CUSTOM_CONFIGURATION")?.getParcelable("CUSTOM_CONFIGURATION")

        super.onCreate(savedInstanceState)

        // The window attribute helper is only called on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowAttributesCompat.applyApi28WindowAttributes(window.attributes)
        }
        enableEdgeToEdge()
        // Every composable under createView sees a top bar configuration built with both flags
        // true and a default native configuration.
        setContent {
            CompositionLocalProvider(
                LocalGalleroTopBarConfiguration provides GalleroTopBarConfiguration(true, true),
                LocalBarcodeNativeConfiguration provides BarcodeNativeConfiguration(),
            ) {
                createView(customConfiguration ?: BarcodeScannerConfiguration())
            }
        }
    }

    /**
     * The lint check is suppressed because this override calls performOnCreate instead of
     * super.onCreate, and create makes that super call itself.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * RESULT_OK with the result under rtuResult is the only case from which parseResult reads a
     * result.
     */
    fun finishWithResult(result: BarcodeScannerResult) {
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("rtuResult", result) })
        finish()
    }

    /**
     * A plain cancel with no intent, so parseResult reports no result and no timeout.
     */
    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /** parseResult maps code 501 to isLicenseInvalid. */
    fun onCancelScanningLicenseInvalid() {
        setResult(501)
        finish()
    }

    /**
     * Uses the same result code as onCancelScanning, and only the CANCELLATION_REASON_TIMEOUT
     * extra lets parseResult tell the two apart.
     */
    fun onSnappingTimeout() {
        setResult(RESULT_CANCELED, Intent().apply { putExtra("CANCELLATION_REASON_TIMEOUT", true) })
        finish()
    }

    /**
     * parseResult fills isAutoCancelledByTimeout from the timeout extra.
     */
    interface InternalResult : GalleroActivityResult<BarcodeScannerResult> {
        val isAutoCancelledByTimeout: Boolean
    }

    /**
     * Subclasses give the activity class to launch and build their own result object in
     * instantiateResult.
     */
    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<BarcodeScannerConfiguration, R>() {
        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // A result is read only for RESULT_OK with an intent, and every other code gives null.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<BarcodeScannerResult>("rtuResult")
            } else {
                null
            }
            // Each flag is derived from the code: 501 gives isLicenseInvalid, 502 gives
            // sdkIsNotInitialized, and RESULT_CANCELED with the extra true gives a timeout. For
            // example, onSnappingTimeout yields RESULT_CANCELED, a null result and only
            // isAutoCancelledByTimeout true.
            return instantiateResult(
                resultCode,
                result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                isAutoCancelledByTimeout = resultCode == Activity.RESULT_CANCELED &&
                    intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) == true
            )
        }

        abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
        ): R
    }

    companion object {
        /**
         * JvmStatic lets Java code call this on the class itself. The bundle layout written here
         * must match what create reads.
         */
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerConfiguration,
        ) = Intent(context, activityClass).apply {
            putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration) })
        }
    }
}
