/*
 * Base activity for a cropping screen: it reads a CroppingConfiguration from a nested bundle extra
 * and renders the subclass's composable content with full-screen top bar and native configuration
 * locals. It reports back through a result code plus a CroppingResult extra under "rtuResult".
 * newIntentInternal writes the configuration in exactly the shape create reads it, and
 * InternalResultContract pairs the two sides, so the extra keys and result codes used here must
 * stay in step with parseResult. The finish helpers always set the result before calling finish.
 */
package io.gallero.sdk.ui_v2.document.screen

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

import compat.LayoutParamsCompat

import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.GalleroActivityResult
import io.gallero.sdk.ui_v2.common.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.LocalGalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration

/**
 * Base class for cropping activities.
 */
abstract class BaseCroppingActivity : BaseActivity() {

    /**
     * Success and error results share this intent shape; only the error path passes an
     * errorMessage, so success results carry null there.
     */
    private fun buildResultIntent(
        documentUuid: String,
        pageUuid: String,
        errorMessage: String? = null
    ) =
        Intent().apply {
            putExtra(
                "rtuResult",
                CroppingResult(documentUuid, pageUuid, errorMessage)
            )
        }

    private fun returnErrorResult(documentUuid: String, pageUuid: String, errorMessage: String) {
        // Errors use RESULT_CANCELED but still attach the CroppingResult, so parseResult reads it
        // from the intent rather than getting null.
        setResult(Activity.RESULT_CANCELED, buildResultIntent(documentUuid, pageUuid, errorMessage))
    }

    private fun returnSuccessResult(documentUuid: String, pageUuid: String) {
        setResult(Activity.RESULT_OK, buildResultIntent(documentUuid, pageUuid))
    }

    fun finishWithError(documentUuid: String, pageUuid: String, errorMessage: String) {
        returnErrorResult(documentUuid, pageUuid, errorMessage)
        finish()
    }

    fun finishWithResult(documentUuid: String, pageUuid: String) {
        returnSuccessResult(documentUuid, pageUuid)
        finish()
    }

    /**
     * Sets no intent, so parseResult yields a null result and a false timeout flag.
     */
    fun onCancelCropping() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun onCancelCroppingLicenseInvalid() {
        // 501: the license was invalid
        setResult(501)
        finish()
    }

    override fun create(savedInstanceState: Bundle?) {
        // Read before super.onCreate; a missing outer bundle or inner parcelable gives null, which
        // the content block replaces with a placeholder configuration.
        val configuration = intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<CroppingConfiguration>("CUSTOM_CONFIGURATION")
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LayoutParamsCompat.configure(window.attributes)
        }

        enableEdgeToEdge()
        setContent {
            CompositionLocalProvider(
                LocalGalleroTopBarConfiguration provides GalleroTopBarConfiguration(
                    true,
                    true
                ),
                LocalDocumentNativeConfiguration provides DocumentNativeConfiguration()
            ) {
                // Without an extra, both ids become "unidentified", so the view still renders with
                // placeholder ids.
                createView(
                    configuration ?: CroppingConfiguration(
                        documentUuid = "unidentified",
                        pageUuid = "unidentified",
                    )
                )
            }
        }
    }

    /**
     * super.onCreate is called from create rather than here, so the missing-super lint check is
     * suppressed; startup goes through performOnCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Subclasses supply the screen content; it receives the configuration resolved in create,
     * never null.
     */
    abstract val createView: @Composable (CroppingConfiguration) -> Unit

    /**
     * Return Intent for starting the activity programmatically.
     *
     * Should only be used if there is no possibility to use the result contract instead.
     *
     * @param context a context.
     * @param activityClass the class of the activity to start.
     * @param configuration the [CroppingConfiguration].
     */
    internal companion object {
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            configuration: CroppingConfiguration
        ) =
            Intent(context, activityClass).apply {
                // The configuration is wrapped in a Bundle under the same key that Bundle sits
                // under in the intent, matching the two-step lookup in create.
                val intentExtras = Bundle()
                intentExtras.putParcelable("CUSTOM_CONFIGURATION", configuration)
                putExtra("CUSTOM_CONFIGURATION", intentExtras)
            }
    }

    interface AutoCancellableResult {

        /**
         * @return true, if the result was caused by the cropping session timeout
         */
        val isAutoCancelledByTimeout: Boolean
    }

    /**
     * Contains the cropping result, and potentially some additional info.
     */
    interface InternalResult : GalleroActivityResult<CroppingResult>, AutoCancellableResult

    /**
     * Maps a CroppingConfiguration to a launch intent and turns the activity's result into the
     * subclass's result type R.
     */
    abstract class InternalResultContract<R : InternalResult>(private val activityClass: Class<*>) :
        ActivityResultContract<CroppingConfiguration, R>() {

        override fun createIntent(context: Context, input: CroppingConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // On RESULT_OK the extra is required and a missing one throws. On any other code it
            // may be absent: onCancelCropping gives null, while finishWithError still yields a
            // CroppingResult with its message.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<CroppingResult>("rtuResult")!!
            } else {
                intent?.getParcelableExtra<CroppingResult>("rtuResult")
            }

            // 501: invalid license, 502: SDK not initialized
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            // True only for RESULT_CANCELED with the boolean extra set; a cancel from
            // onCancelCropping has no intent, so the elvis gives false. A 501 code makes
            // isLicenseInvalid true and this flag false.
            val isAutoCancelledByTimeout = resultCode == Activity.RESULT_CANCELED &&
                    intent?.getBooleanExtra(
                        "CANCELLATION_REASON_TIMEOUT",
                        false
                    ) ?: false

            // Subclasses decide how the five values combine into R.
            return instantiateResult(
                resultCode,
                result,
                isLicenseInvalid,
                sdkIsNotInitialized,
                isAutoCancelledByTimeout
            )
        }

        /**
         * Instantiate the result
         *
         * @param resultCode the activity's resultCode
         * @param result the [CroppingResult] or null, if the activity result was not [Activity.RESULT_OK] and none
         * was specified (via intent content)
         * @param isLicenseInvalid the license was invalid
         * @param sdkIsNotInitialized the SDK was never initialized
         * @param isAutoCancelledByTimeout the activity was cancelled because of the session timeout, see [AutoCancellableResult.isAutoCancelledByTimeout]
         */
        abstract fun instantiateResult(
            resultCode: Int,
            result: CroppingResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): R
    }
}
