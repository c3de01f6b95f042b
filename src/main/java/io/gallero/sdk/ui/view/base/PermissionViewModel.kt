/*
 * Follows the camera permission of a v1 screen. checkPermission asks for it once when it is
 * missing; a later click on "enable camera" asks again the first time and then opens the settings.
 */
package io.gallero.sdk.ui.view.base

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import io.gallero.sdk.ui.utils.Event
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Neither flag is ever reset. Within this view model's life, checkPermission sends at most one
 * request, and once the first click on enable camera has been handled, later clicks only open the
 * settings.
 */
class PermissionViewModel @Inject constructor(private val context: Context) : ViewModel(), IPermissionViewModel {

    override val cameraPermissionGranted = MutableStateFlow(false)

    /**
     * Buffered, and sent with trySend, so events raised before the activity starts collecting wait
     * in the buffer. receiveAsFlow hands each event to one collector only.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    private var permissionRequested = false
    private var activationRequested = false

    private fun isGranted() = ContextCompat.checkSelfPermission(
        context, Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    fun checkPermission() {
        // The permission is read again on every call, so a permission granted in the app's
        // settings shows up on the next onStart.
        cameraPermissionGranted.value = isGranted()
        if (!cameraPermissionGranted.value && !permissionRequested) {
            permissionRequested = true
            navChannel.trySend(PermissionEvents.RequestCameraPermission)
        }
    }

    fun cameraPermissionChanged() {
        cameraPermissionGranted.value = isGranted()
    }

    /**
     * Example: the first click sends RequestCameraPermission and sets both flags. The second click
     * sends ShowCameraPermissionSetting.
     */
    override fun onActivateCameraPermission() {
        if (activationRequested) {
            navChannel.trySend(PermissionEvents.ShowCameraPermissionSetting)
        } else {
            activationRequested = true
            permissionRequested = true
            navChannel.trySend(PermissionEvents.RequestCameraPermission)
        }
    }
}
