/*
 * Runs the ready-to-use document scanner screen and converts between its launch configuration and
 * its Activity result. ResultContract packs a DocumentScannerConfiguration into a nested Bundle
 * for launch. It also parses the returned Intent into a Result holding pages, status flags and
 * scanner settings. closeSnapping writes the pages and toggle states under the keys parseResult
 * reads, then finishes.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration

import kotlinx.parcelize.Parcelize

class DocumentScannerActivity : BaseDocumentScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Lets callers turn a raw resultCode and Intent into a Result without building a contract
     * themselves.
     */
    companion object : NFBaseActivity.RtuCompanion<Result> {
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, documentScannerConfiguration: DocumentScannerConfiguration): Intent =
            ResultContract().createIntent(context, documentScannerConfiguration)

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            NFBaseActivity.forceCloseInternal(context, DocumentScannerActivity::class.java, keepResult)
        }
    }

    /**
     * Built on the first getComponent call and reused afterwards.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    class ResultContract : ActivityResultContract<DocumentScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: DocumentScannerConfiguration): Intent =
            Intent(context, DocumentScannerActivity::class.java).also {
                // Both configuration parts travel in one Bundle, stored under the same
                // CUSTOM_CONFIGURATION key as one of its entries, so the receiver must read that
                // extra as a Bundle first.
                val bundle = Bundle().also { bundle ->
                    bundle.putParcelable("CUSTOM_CONFIGURATION", input.config)
                    bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", input.nativeParams)
                }
                it.putExtra("CUSTOM_CONFIGURATION", bundle)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Pages are read only for RESULT_OK with a non-null intent, so RESULT_CANCELED yields
            // a null page list.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }
            } else null
            // Settings fall back to all-false when the intent or its extra is missing, so
            // Result.settings is never null.
            val settings = intent?.getParcelableExtra<DocumentScannerSettings>("rtuSettings")
                ?: DocumentScannerSettings(
                    flashEnabled = false,
                    multiPageEnabled = false,
                    autoSnappingEnabled = false,
                )
            // Example: code 502 sets sdkIsNotInitialized true and gives a null page list, and
            // settings default when rtuSettings is absent; 501 likewise sets isLicenseInvalid.
            return Result(resultCode, result, resultCode == 501, resultCode == 502, settings)
        }
    }

    @Parcelize
    data class DocumentScannerSettings(
        val flashEnabled: Boolean,
        val multiPageEnabled: Boolean,
        val autoSnappingEnabled: Boolean
    ) : Parcelable

    data class Result(
        override val resultCode: Int,
        override val result: List<Page>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        val settings: DocumentScannerSettings
    ) : GalleroActivityResult<List<Page>>

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        /**
         * Pages go as an array because parseResult reads them with getParcelableArrayExtra.
         */
        Intent().also { intent ->
            intent.putExtra("rtuResult", closeSnapping.snappedPages.toTypedArray())
            intent.putExtra(
                "rtuSettings", DocumentScannerSettings(
                    closeSnapping.flashEnabled,
                    closeSnapping.multiPageEnabled,
                    closeSnapping.autoSnappingEnabled
                )
            )
            setResult(Activity.RESULT_OK, intent)
        }
        /**
         * setResult runs before finish so the caller receives RESULT_OK with the pages.
         */
        finish()
    }

    override fun initDependencies() {
        val component = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
        DaggerDocumentScannerComponent
            .builder()
            .sDKUIComponent(component)
            .build()
            .inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // All creation work is delegated to performOnCreate; super.onCreate is not called here,
        // hence the lint suppression.
        performOnCreate(savedInstanceState)
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

}
