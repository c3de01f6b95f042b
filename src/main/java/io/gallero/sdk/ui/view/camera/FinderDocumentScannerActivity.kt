/*
 * A ready-to-use finder document scanner screen that returns its snapped page to the caller as an
 * Activity result. The activity builds its Dagger graph on top of a GalleroSDK component and hands
 * creation to performOnCreate. On a CloseSnapping event it packs the snapped pages and the flash
 * state into the result Intent, then finishes. ResultContract works in both directions:
 * createIntent wraps the configuration for launch, and parseResult reads the "rtuResult" and
 * "rtuSettings" extras back into a Result.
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
import io.gallero.sdk.ui.di.components.DaggerFinderDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import kotlinx.parcelize.Parcelize

class FinderDocumentScannerActivity : BaseFinderDocumentScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Lazy, so this component is built only when getComponent is first called. initDependencies
     * builds its own separate instance instead of this one.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Full GalleroSDK DI component. Consists of SDKComponent and SDKUIComponent instances
     */
    override fun getComponent(): SDKUIComponent {
        return this.sdkUIComponent
    }



    /**
     * Used for component initialization
     */
    override fun initDependencies() {
        val component = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
        DaggerFinderDocumentScannerComponent.builder()
            .sDKUIComponent(component)
            .build()
            .inject(this)
    }

    /**
     * onCreate hands all work to performOnCreate and does not call super itself, so the lint check
     * is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        // All snapped pages go into "rtuResult" as an array, though parseResult keeps only the
        // first. The flash state travels under "rtuSettings".
        val resultIntent = Intent().apply {
            putExtra(
                "rtuResult",
                closeSnapping.snappedPages.toTypedArray()
            )
            putExtra(
                "rtuSettings",
                FinderDocumentScannerSettings(closeSnapping.flashEnabled)
            )
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * @param context:                        a valid context
         * @param documentScannerConfiguration:   the finder DocumentScannerConfiguration
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, documentScannerConfiguration: FinderDocumentScannerConfiguration): Intent {
            // Builds the same Intent that the contract supplies to the AndroidX launcher.
            return ResultContract().createIntent(context, documentScannerConfiguration)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Static access to parseResult, so Java callers using onActivityResult get the same
            // Result mapping.
            return ResultContract().parseResult(resultCode, data)
        }

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            forceCloseInternal(context, FinderDocumentScannerActivity::class.java, keepResult)
        }
    }

    /**
     * Settings returned together with the result of the FinderDocumentScannerActivity
     */
    @Parcelize
    data class FinderDocumentScannerSettings(val flashEnabled: Boolean) : Parcelable

    /**
     * The result of the FinderDocumentScannerActivity
     */
    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        val settings: FinderDocumentScannerSettings
    ) : GalleroActivityResult<Page>

    class ResultContract : ActivityResultContract<FinderDocumentScannerConfiguration, Result>() {

        override fun createIntent(
            context: Context,
            input: FinderDocumentScannerConfiguration
        ): Intent {
            val bundle = Bundle()
            // Both parameter objects go into one nested Bundle. That Bundle is stored on the
            // Intent under the same "CUSTOM_CONFIGURATION" key as the inner params entry.
            bundle.putParcelable(
                "CUSTOM_CONFIGURATION",
                input.params
            )
            bundle.putParcelable(
                "NATIVE_CUSTOM_CONFIGURATION",
                input.nativeParams
            )
            return Intent(context, FinderDocumentScannerActivity::class.java).putExtra(
                "CUSTOM_CONFIGURATION",
                bundle
            )
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A page is produced only for RESULT_OK with a non-null intent. In that case the "!!"
            // throws NullPointerException if "rtuResult" is absent, and first() throws
            // NoSuchElementException if the array is empty.
            val page = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableArrayExtra("rtuResult")!!
                    .map { it as Page }
                    .first()
            } else null

            // Settings are read whatever the result code is. If the intent or extra is missing,
            // flashEnabled defaults to false.
            val settings = intent?.getParcelableExtra<FinderDocumentScannerSettings>(
                "rtuSettings"
            ) ?: FinderDocumentScannerSettings(false)

            return Result(
                resultCode = resultCode,
                result = page,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                settings = settings
            )
        }
    }
}
