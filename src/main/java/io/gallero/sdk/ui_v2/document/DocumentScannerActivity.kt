/*
 * Launches a document-scanning screen and turns its outcome back into a typed result holding the
 * loaded document. The caller builds an Intent through the companion, which also keeps a weak
 * reference to the application context for extractResult. The screen either finishes with a
 * document id or maps a close reason to a cancel path. When the result arrives, the contract's
 * instantiateResult loads the document by its id, using the application context the contract
 * itself holds weakly (weakAppContext, inherited from
 * BaseDocumentScannerActivity.InternalResultContract), before wrapping it in Result.
 */
package io.gallero.sdk.ui_v2.document

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.BaseDocumentScannerActivity
import io.gallero.sdk.util.log.LoggerProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * [DocumentScannerActivity] is an Activity that shows the [DocumentScannerView] for a given [DocumentScanningFlow]
 * and finishes with the scanned document or a close reason.
 */
class DocumentScannerActivity : BaseDocumentScannerActivity() {

    /**
     * Companion for launching [DocumentScannerActivity] and getting [DocumentScannerActivity.Result].
     */
    companion object : BaseActivity.RtuCompanion<Result> {

        /**
         * Companion-level state shared by every launch: written in newIntent and read in
         * extractResult, so newIntent must run first or the lateinit read throws. extractResult
         * hands the context to a new ResultContract; instantiateResult reads that contract's own
         * weakAppContext, not this one.
         */
        private lateinit var weakAppContext: WeakReference<Context>

        private const val TAG = "DocumentScannerActivity"

        /**
         * Creates an [Intent] to start [DocumentScannerActivity] with given [DocumentScanningFlow]
         * @param context current context
         * @param scannerConfiguration configuration of [DocumentScanningFlow] for given screen
         *
         * @returns [Intent] with given [DocumentScanningFlow]
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: DocumentScanningFlow
        ): Intent {
            // Holds the application context rather than the caller's, weakly; each call replaces
            // the reference left by an earlier launch.
            weakAppContext = WeakReference(context.applicationContext)
            return newIntentInternal(
                context = context,
                activityClass = DocumentScannerActivity::class.java,
                scannerConfiguration = scannerConfiguration
            )
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // checkNotNull throws IllegalStateException when the referenced context has already
            // been collected.
            val context = weakAppContext.get()
            checkNotNull(context) { "Weak reference to context is null" }
            weakAppContext.clear()
            return ResultContract(
                context = context
            ).parseResult(resultCode = resultCode, intent = data)
        }

    }

    /**
     * Continuing finishes the activity with the document's uuid; a close finishes without one,
     * through the handler that matches its reason.
     */
    override val createView: @Composable (scannerConfiguration: DocumentScanningFlow) -> Unit = {
        DocumentScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = it,
            onDocumentSubmitted = { documentUuid ->
                finishWithResult(documentUuid = documentUuid)
            },
            onDocumentScannerClosed = { closeReason ->
                when (closeReason) {
                    // The when covers every close reason; a SystemError takes the same path as a
                    // user cancel.
                    AutoCancelTimeout -> onSnappingTimeout()
                    CanceledByUser -> onCancelScanning()
                    LicenseInvalid -> onCancelScanningLicenseInvalid()
                    is SystemError -> onCancelScanning()
                }
            }
        )
    }

    /**
     * result is null whenever no document could be loaded, for example on cancel or when the
     * context was unavailable.
     */
    data class Result(
        override val resultCode: Int,
        override val result: Document?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalResult

    /**
     * Decides when the SDK should terminate, using the SDK-wide condition.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    class ResultContract(context: Context) : InternalResultContract<Result>(
        activityClass = DocumentScannerActivity::class.java, context = context
    ) {

        // Converts the raw result string, a document id, into a Document, loaded with the
        // application context from weakAppContext, the property inherited from
        // InternalResultContract (not the companion's). The document is null when either that
        // context or the id is missing, and a warning is logged whenever the context is gone.
        override fun instantiateResult(
            resultCode: Int,
            result: String?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result {
            val context = weakAppContext.get()
            if (context == null) {
                LoggerProvider.getLogger().w(TAG, "Weak reference to context is null")
            }
            val document = context?.let { appContext ->
                result?.let { documentId ->
                    val start = currentSyncTimeMillis()
                    // runBlocking suspends nothing: it blocks the calling thread while the load
                    // runs on the IO dispatcher, so the result is ready before Result is built.
                    val document = runBlocking(Dispatchers.IO) {
                        val galleroSDK = GalleroSDK(appContext)
                        galleroSDK.documentApi.loadDocument(documentId)
                    }
                    // Elapsed wall time of the load; for example, a start of 1000 and an end of
                    // 1250 logs 250 ms.
                    val msDiff = currentSyncTimeMillis() - start
                    LoggerProvider.getLogger().d(TAG, "Document loading time: $msDiff ms")
                    document
                }
            }
            // The status flags pass through unchanged; only the id is replaced by the loaded
            // document.
            return Result(
                resultCode = resultCode,
                result = document,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCancelledByTimeout
            )
        }

    }

}
