/*
 * Hosts the VIN scanner screen and converts between its launch intent and its result. Callers
 * either use ResultContract, which builds the intent through newIntent and decodes the returned
 * code and extra, or use the deprecated companion newIntent together with extractResult, which
 * calls the same parseResult. Dependency injection runs through a lazily built SDK UI component
 * that initDependencies and getComponent share.
 */
package io.gallero.sdk.ui.view.vin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerVinScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.vin.VinScanResult

class VinScannerActivity : BaseVinScannerActivity(), HasComponent<SDKUIComponent> {

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // onCreate does not call super and hands all setup to performOnCreate, which is why the
        // MissingSuperCall lint warning is suppressed.
        performOnCreate(savedInstanceState)
    }

    /**
     * The component is built on first access and then reused, so initDependencies and getComponent
     * always see the same instance; building it creates a GalleroSDK from the application.
     */
    private val sdkUIComponent: SDKUIComponent by lazy { DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build() }
    override fun initDependencies() {
        DaggerVinScannerComponent.builder().sDKUIComponent(sdkUIComponent).build().inject(this)
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    data class Result(
        override val resultCode: Int,
        override val result: VinScanResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<VinScanResult>

    class ResultContract : ActivityResultContract<VinScannerConfiguration, Result>() {
        override fun createIntent(
            context: Context,
            input: VinScannerConfiguration
        ): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The scan result is read only when the code is RESULT_OK and the intent is non-null,
            // so a cancelled or failed scan yields a null result.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<VinScanResult>("rtuResult")
            } else {
                null
            }
            // Only codes 501 and 502 set these flags, and any other code leaves both false; for
            // example, RESULT_OK gives false and false.
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            return Result(resultCode, result, isLicenseInvalid, sdkIsNotInitialized)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(
            context: Context,
            scannerConfiguration: VinScannerConfiguration
        ): Intent {
            val intent = Intent(context, VinScannerActivity::class.java)

            // Both parameter sets travel in one nested bundle under the CUSTOM_CONFIGURATION extra
            // rather than as separate extras.
            val configurationBundle = Bundle()
            configurationBundle.putParcelable(
                "CUSTOM_CONFIGURATION",
                scannerConfiguration.params
            )
            configurationBundle.putParcelable(
                "NATIVE_CUSTOM_CONFIGURATION",
                scannerConfiguration.nativeParams
            )
            intent.putExtra("CUSTOM_CONFIGURATION", configurationBundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            // Closes a running VinScannerActivity through the shared base helper, which is given
            // this class.
            forceCloseInternal(context, VinScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A new contract is created on each call, and its parseResult keeps no state, so this
            // returns the same Result as the contract path.
            return ResultContract().parseResult(resultCode, data)
        }
    }
}
