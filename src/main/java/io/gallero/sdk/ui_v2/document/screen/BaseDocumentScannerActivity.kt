/*
 * Hosts a Compose document-scanning screen and reports how it ended to whoever launched it. A
 * caller builds the launch intent through InternalResultContract or newIntentInternal, which packs
 * a DocumentScanningFlow into the intent. create unpacks that flow and hands it to the subclass's
 * createView. The screen ends through finishWithResult, one of the cancel methods or
 * onSnappingTimeout. Each sets a result code and extras that parseResult decodes back into a typed
 * result.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import compat.WindowAttributesCompat
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.GalleroActivityResult
import io.gallero.sdk.ui_v2.common.components.LocalGalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.KeyCodeLocalRegister
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalKeyCodeProvider
import java.lang.ref.WeakReference

abstract class BaseDocumentScannerActivity : BaseActivity() {
    /**
     * Subclasses supply the screen content, which receives the flow from the launch intent or a
     * default DocumentScanningFlow when none was passed.
     */
    abstract val createView: @Composable (scanningFlow: DocumentScanningFlow) -> Unit

    /**
     * Shared with the composition through LocalKeyCodeProvider, so onKeyDown can route hardware
     * key events to handlers the screen registered.
     */
    private val keyCodeLocalRegister: KeyCodeLocalRegister = KeyCodeLocalRegister()

    /**
     * The document UUID goes under "rtuResult", the same key parseResult reads back.
     */
    private fun buildResultIntent(documentUuid: String): Intent {
        return Intent().apply {
            putExtra(
                "rtuResult",
                documentUuid
            )
        }
    }

    private fun returnSuccessResult(documentUuid: String) {
        setResult(Activity.RESULT_OK, buildResultIntent(documentUuid))
    }

    override fun create(savedInstanceState: Bundle?) {

        // Read through the outer bundle, then the parcelable inside it, mirroring how
        // newIntentInternal nests it; a missing bundle or entry yields null.
        val customConfiguration: DocumentScanningFlow? =
            intent.getBundleExtra("CUSTOM_CONFIGURATION")?.getParcelable(
                "CUSTOM_CONFIGURATION"
            )

        super.onCreate(savedInstanceState)

        // These window attributes are applied only from API 28 (Android P) upward, so older
        // devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowAttributesCompat.applyApi28WindowAttributes(window.attributes)
        }
        enableEdgeToEdge()
        setContent {

            CompositionLocalProvider(
                LocalGalleroTopBarConfiguration provides GalleroTopBarConfiguration(
                    true,
                    true
                ),
                LocalDocumentNativeConfiguration provides DocumentNativeConfiguration(),
                LocalKeyCodeProvider provides keyCodeLocalRegister,
            ) {
                createView(customConfiguration ?: DocumentScanningFlow())
            }
        }
    }

    fun finishWithResult(documentUuid: String) {
        returnSuccessResult(documentUuid)
        finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

     fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * parseResult maps code 501 to isLicenseInvalid.
     */
    fun onCancelScanningLicenseInvalid() {
        // result code for an invalid license
        setResult(501)
        finish()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // When a registered handler consumes the event, returning true skips the activity's
        // default key handling.
        if (event != null && keyCodeLocalRegister.onKeyCode(event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    interface InternalResult : GalleroActivityResult<Document>,
        AutoCancellableResult

    /**
     * Lets results report whether the scanner closed itself after a snapping timeout rather than
     * through an ordinary cancel.
     */
    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }


    /**
     * The extra flag is what lets parseResult tell a timeout from onCancelScanning, which sets the
     * same code but attaches no intent.
     */
    fun onSnappingTimeout() {
        val resultIntent = Intent().apply {
            putExtra("CANCELLATION_REASON_TIMEOUT", true)
        }

        setResult(RESULT_CANCELED, resultIntent)
        finish()
    }

    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>,
        context: Context,
    ) : ActivityResultContract<DocumentScanningFlow, R>() {
        /**
         * Replaced on every createIntent so it tracks the latest launching context; because the
         * reference is weak, the contract does not keep that context alive.
         */
        var weakAppContext: WeakReference<Context> = WeakReference(context.applicationContext)
        override fun createIntent(context: Context, input: DocumentScanningFlow): Intent {
            weakAppContext = WeakReference(context.applicationContext)
            return newIntentInternal(
                context, activityClass, input
            )
        }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // RESULT_OK with an intent yields the UUID string; any other code, or a null intent,
            // yields null.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra("rtuResult")!!
            } else {
                null
            }
            // 501: license invalid, 502: SDK not initialized
            val isLicenseInvalid =
                resultCode == 501
            val sdkNotInitialized =
                resultCode == 502

            return instantiateResult(
                resultCode,
                result,
                isLicenseInvalid,
                sdkNotInitialized,
                isAutoCancelledByTimeout = resultCode == Activity.RESULT_CANCELED && intent?.getBooleanExtra(
                    "CANCELLATION_REASON_TIMEOUT",
                    false
                ) == true
            )
        }

        /**
         * Subclasses build their concrete result type from the decoded code, UUID and flags.
         */
        abstract fun instantiateResult(
            resultCode: Int,
            result: String?,
            isLicenseInvalid: Boolean,
            sdkNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
        ): R
    }

    companion object {
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: DocumentScanningFlow,
        ) = Intent(
            context,
            activityClass
        ).apply {
            val bundle = Bundle()
            // The same key is used for both the bundle entry and the intent extra, matching the
            // two-step lookup in create.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration)
            putExtra("CUSTOM_CONFIGURATION", bundle)
        }
    }
}
