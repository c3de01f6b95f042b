/*
 * The crop editor screen of one stored page: the user moves the polygon's corners, turns the
 * image, resets or detects the polygon again, and saves. The saved page comes back under
 * "rtuResult"; cancel, an invalid licence (code 501) and an uninitialised SDK (code 502) end it
 * without a page.
 */
package io.gallero.sdk.ui.view.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.toSdk
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Hosts EditPolygonView for one page. It builds its view model by hand instead of having one
 * injected, styles the view from the configuration bundle in its intent, and turns the view
 * model's navigation events into the activity result. Cancel and InvalidLicense go to the base
 * class helpers. PageSaved returns RESULT_OK with the page.
 */
class CroppingActivity : NFBaseActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The factory creates one GalleroSDK from the application and takes the contour detector, page
     * storage and page processor from it. viewModels keeps the instance across configuration
     * changes, so this initializer runs only when no view model exists yet.
     */
    private val viewModel: EditPolygonViewModel by viewModels {
        viewModelFactory {
            initializer {
                val sdk = GalleroSDK(application)
                EditPolygonViewModel(
                    DetectPolygonOnPageUseCase(sdk.createContourDetector(), sdk.createPageFileStorage()),
                    sdk.createPageProcessor(),
                )
            }
        }
    }

    /**
     * Suppressed because create below, not this method, is the one that calls super.onCreate; this
     * method only hands the saved state to performOnCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /** The editor needs no camera, so nothing is injected. */
    override fun initDependencies() = Unit

    /**
     * Any event other than the three handled here is ignored.
     */
    private fun handleNavigation(event: Event) = when (event) {
        CommonNavigationEvent.Cancel -> cancel()
        CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        is CroppingNavigationEvent.PageSaved -> {
            // ResultContract.parseResult reads the page back under this same key.
            setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.page))
            finish()
        }
        else -> {}
    }

    /**
     * Builds the screen in order: the layout goes in first so the view exists, the configuration
     * is applied next, and only then is the view model attached. The navigation flow is collected
     * in lifecycleScope, so collection ends when the activity is destroyed.
     */
    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_cropping)
        // The !! throws if the layout has no view with this id.
        val editView = findViewById<EditPolygonView>(R.id.editPolygonView)!!
        // newIntent puts one bundle under CUSTOM_CONFIGURATION that holds both configurations.
        // Without that bundle, both the styling and the page loading below are skipped.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        bundle?.getParcelable<CroppingJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { applyConfiguration(it, editView) }

        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        editView.attachViewModel(viewModel)
        // lastNonConfigurationInstance is null on a fresh start. After a configuration change the
        // retained view model already has its page, so setPage, which starts detection again, runs
        // only the first time.
        if (lastNonConfigurationInstance == null) {
            bundle?.getParcelable<CroppingNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")?.page?.let(viewModel::setPage)
        }
    }

    /**
     * Each setting is applied only when it is present, and an absent one leaves the layout's value
     * in place.
     */
    private fun applyConfiguration(config: CroppingJsonConfiguration, editView: EditPolygonView) {
        val binding = editView.binding
        config.cancelButtonTitle?.let { binding.cancel.text = it }
        config.rotateButtonTitle?.let { binding.rotate.text = it }
        config.resetButtonTitle?.let { binding.reset.text = it }
        config.detectButtonTitle?.let { binding.detect.text = it }
        config.doneButtonTitle?.let { binding.done.text = it }
        // true takes the rotate button out of the layout with GONE, and false makes it visible.
        config.rotateButtonHidden?.let { binding.rotate.visibility = if (it) View.GONE else View.VISIBLE }
        // true disables the detect and reset buttons and also removes them. false enables them but
        // leaves their visibility unchanged.
        config.detectResetButtonHidden?.let {
            binding.detect.isEnabled = !it
            binding.reset.isEnabled = !it
            if (it) { binding.detect.visibility = View.GONE; binding.reset.visibility = View.GONE }
        }
        config.backgroundColor?.let { editView.setBackgroundColor(it.toSdk()) }
        config.polygonColor?.let { binding.image.setEdgeColor(it.toSdk()) }
        config.anchorPointsColor?.let { binding.image.setAnchorPointsColor(it.toSdk()) }
        config.polygonColorMagnetic?.let { binding.image.setEdgeColorOnLine(it.toSdk()) }
        // The Double width is narrowed to Float for the edge width.
        config.polygonLineWidth?.let { binding.image.setEdgeWidth(it.toFloat()) }
        config.topBarBackgroundColor?.let { binding.topBar.setBackgroundColor(it.toSdk()) }
        config.bottomBarBackgroundColor?.let { binding.bottomBar.setBackgroundColor(it.toSdk()) }
        // One caps flag applies to all five buttons.
        config.useButtonsAllCaps?.let { caps -> listOf(binding.cancel, binding.rotate, binding.reset, binding.detect, binding.done).forEach { it.isAllCaps = caps } }
        // Only true has an effect; false does not swap the buttons back, so the layout's order
        // stays.
        config.swapTopBottomButtons?.let { if (it) editView.swapButtons() }
        // Any mode other than PORTRAIT locks landscape, and a null from toSdk leaves the requested
        // orientation unchanged.
        config.orientationLockMode?.toSdk()?.let {
            requestedOrientation = if (it == OrientationMode.PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * result is null unless the activity ended with RESULT_OK and an intent. The two flags depend
     * only on the result code.
     */
    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<Page>

    class ResultContract : ActivityResultContract<CroppingConfiguration, Result>() {
        override fun createIntent(context: Context, input: CroppingConfiguration): Intent = newIntent(context, input)

        /**
         * For example, RESULT_OK with a page extra gives Result(RESULT_OK, page, false, false).
         * Any other code gives a null page, with a flag set only when the code equals
         * RESULT_LICENSE_INVALID or RESULT_SDK_NOT_INITIALIZED.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val result = if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra<Page>("rtuResult") else null
            return Result(resultCode, result, resultCode == RESULT_LICENSE_INVALID, resultCode == RESULT_SDK_NOT_INITIALIZED)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        fun newIntent(context: Context, configuration: CroppingConfiguration): Intent {
            val bundle = Bundle()
            bundle.putParcelable("CUSTOM_CONFIGURATION", configuration.params)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
            return Intent(context, CroppingActivity::class.java).putExtra("CUSTOM_CONFIGURATION", bundle)
        }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, CroppingActivity::class.java)
        }

        /**
         * Reuses the contract's parsing, so callers that use onActivityResult get the same Result
         * as callers that use the contract.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }
}
