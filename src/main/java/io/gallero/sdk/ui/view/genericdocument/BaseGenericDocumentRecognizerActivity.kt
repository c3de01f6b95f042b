/*
 * Hosts a camera view and a recognized-field list for scanning generic documents, then returns the
 * results to the caller. On creation it reads an optional configuration bundle from the intent,
 * inflates the layout, and bridges the camera-permission state into the camera view model. It
 * routes the navigation events of all three view models into one handler, applies the
 * configuration, and only then attaches the view models to the views. Each start re-checks the
 * camera permission and each stop pauses the camera view model.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.camera.setViewAsBottomSafeArea
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkActivityGenericDocumentCameraBinding
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentConfigurationHelper
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeConfiguration
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseGenericDocumentRecognizerActivity : NFBaseActivity() {

  @Inject
  lateinit var factory: ViewModelProvider.Factory

  /**
   * All three view models are created lazily from the injected factory, so the factory must be
   * injected before any of them is first read.
   */
  val cameraViewModel: GenericDocumentCameraViewModel by viewModels { factory }
  val fieldListViewModel: GenericDocumentFieldListViewModel by viewModels { factory }
  val permissionViewModel: PermissionViewModel by viewModels { factory }
  private val configurationHelper: GenericDocumentConfigurationHelper = GenericDocumentConfigurationHelper()

  lateinit var fieldListView: GenericDocumentFieldListView
  lateinit var cameraView: GenericDocumentCameraView

  override fun create(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Configuration is applied only when the bundle exists and holds the JSON configuration under
    // this key; otherwise the helper keeps its own state.
    val config = intent.getBundleExtra("CUSTOM_CONFIGURATION")
    if (config != null) {
      val moduleConfiguration = config.getParcelable<GenericDocumentRecognizerJsonConfiguration>(
        "CUSTOM_CONFIGURATION"
      )
      if (moduleConfiguration != null)  {
        // This value can be null, and it is passed to the helper unchanged.
        val documentConfiguration = config.getParcelable<GenericDocumentRecognizerNativeConfiguration>(
          "NATIVE_CUSTOM_CONFIGURATION"
        )
        configurationHelper.setConfiguration(moduleConfiguration, documentConfiguration)
      }
    }

    val binding = GalleroSdkActivityGenericDocumentCameraBinding.inflate(layoutInflater)
    setContentView(binding.root)

    cameraView = binding.genericDocumentCameraView
    fieldListView = binding.genericDocumentListView

    // The views must be assigned before this call and before applyConfiguration, because both
    // fields are lateinit.
    cameraView.initCameraView(cameraUiSettings)

    setViewAsBottomSafeArea(
      bottomView = binding.genericDocumentCameraView.binding.finderOverlay,
      overlapingView = binding.genericDocumentListView.binding.genericDocumentBottomSheet
    )

    // Each permission value goes both to the granted flag and to the opened flag. The collection
    // runs in lifecycleScope, so it ends when the activity is destroyed.
    permissionViewModel.cameraPermissionGranted.onEach {
      cameraViewModel.onPermissionGranted.value = it
      cameraViewModel.cameraOpened.value = it
    }.launchIn(lifecycleScope)

    // All three sources share one dispatcher, so a given event type leads to the same action
    // whichever view model emits it.
    permissionViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
    cameraViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
    fieldListViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)

    // This runs after the helper may have received the intent configuration, and before the view
    // models are attached to the views.
    applyConfiguration()

    cameraView.attachPermissionViewModel(permissionViewModel)
    cameraView.attachViewModel(cameraViewModel)
    fieldListView.attachViewModel(fieldListViewModel)
  }

  private fun applyConfiguration() {
    // The same viewConfig object goes to the helper before both views receive it, so any change
    // the helper makes to it reaches the views.
    val viewConfig = GenericDocumentViewConfiguration.prepareDefault(this)
    configurationHelper.applyConfigurationValue(
      cameraViewModel,
      cameraView,
      fieldListView,
      viewConfig,
      this
    )
    fieldListView.configuration = viewConfig
    cameraView.appearanceConfiguration = viewConfig
  }

  private fun buildResultIntent(resultDocumentIds: List<ResultWrapper<GenericDocument>>): Intent {
    return Intent().apply {
      // The list is copied into an ArrayList so that the Serializable putExtra overload applies,
      // and the result is stored under the "rtuResult" key.
      putExtra("rtuResult", ArrayList(resultDocumentIds))
    }
  }

  /**
   * The activity reports RESULT_OK even when the list is empty.
   */
  fun finishWithResult(resultDocumentIds: List<ResultWrapper<GenericDocument>>) {
    val data = buildResultIntent(resultDocumentIds)
    setResult(Activity.RESULT_OK, data)
    finish()
  }

  private fun proceedNavEvent(event: Event) {
    // The when has no else branch, so any other event is ignored.
    when (event) {
      is GenericDocumentNavigationEvent.DocumentScanningFinished -> finishWithResult(event.resultDocumentIds)
      CommonNavigationEvent.Cancel -> cancel()
      CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()

      PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
      PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
    }
  }

  override fun onBackPressed() {
    // The field list gets the back press first, and the default back behaviour runs only if the
    // list does not handle it.
    val handled = fieldListView.onBackPressed()
    if (!handled) {
      super.onBackPressed()
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    // Request code used for the camera permission
    if (requestCode == 2726) {
      permissionViewModel.cameraPermissionChanged()
    }
    // The superclass is called for every request code, including the camera one.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onStart() {
    super.onStart()
    // Running this on every start picks up any permission change made while the activity was
    // stopped.
    permissionViewModel.checkPermission()
  }

  override fun onStop() {
    super.onStop()
    cameraViewModel.pause()
  }
}
