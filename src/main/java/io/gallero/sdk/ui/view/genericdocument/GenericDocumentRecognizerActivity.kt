/*
 * Hosts the generic document recognizer screen and converts between its launch intent and its result, as the other
 * v1 screens do: ResultContract or newIntent with extractResult. Dependency injection runs through a
 * lazily built SDK UI component.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerGenericDocumentRecognizerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration

/**
 * getComponent hands out the same lazily built SDKUIComponent that initDependencies passes to the
 * recognizer component. Code that injects this activity and code that asks it for its component
 * therefore share one instance per activity.
 */
class GenericDocumentRecognizerActivity : BaseGenericDocumentRecognizerActivity(), HasComponent<SDKUIComponent> {

    /**
     * onCreate does not call super itself and leaves all startup to performOnCreate, so the
     * missing-super lint check is silenced here.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * This is built on first access from the application's GalleroSDK component. Later calls from
     * initDependencies or getComponent reuse it.
     */
    private val sdkUIComponent: SDKUIComponent by lazy { DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build() }

    override fun initDependencies() {
        // Each call builds a fresh recognizer component around the shared SDK UI component and
        // injects this activity's fields.
        DaggerGenericDocumentRecognizerComponent.builder().sDKUIComponent(sdkUIComponent).build().inject(this)
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * result is null unless the screen finished with RESULT_OK and returned data. The two flags
     * are derived only from resultCode.
     */
    data class Result(
        override val resultCode: Int,
        override val result: List<ResultWrapper<GenericDocument>>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<ResultWrapper<GenericDocument>>>

    class ResultContract : ActivityResultContract<GenericDocumentRecognizerConfiguration, Result>() {
        override fun createIntent(context: Context, input: GenericDocumentRecognizerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The list is read only on RESULT_OK with a non-null intent. For example,
            // RESULT_CANCELED gives Result(RESULT_CANCELED, null, false, false). If the
            // "rtuResult" extra is absent, the list is also null.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableArrayListExtra<ResultWrapper<GenericDocument>>("rtuResult")
            } else {
                null
            }
            // A license failure code yields a null result with isLicenseInvalid true and
            // sdkIsNotInitialized false.
            return Result(resultCode, result, resultCode == NFBaseActivity.RESULT_LICENSE_INVALID, resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(context: Context, scannerConfiguration: GenericDocumentRecognizerConfiguration): Intent {
            val intent = Intent(context, GenericDocumentRecognizerActivity::class.java)
            // The JSON params and the native params travel together in one bundle. Any code
            // reading this intent must use these same keys.
            val configurationBundle = Bundle()
            configurationBundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
            configurationBundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            intent.putExtra("CUSTOM_CONFIGURATION", configurationBundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            // Passes this activity's class so only this screen is targeted.
            forceCloseInternal(context, GenericDocumentRecognizerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Builds a throwaway ResultContract, so the deprecated intent path and the contract
            // parse results identically.
            return ResultContract().parseResult(resultCode, data)
        }
    }
}
