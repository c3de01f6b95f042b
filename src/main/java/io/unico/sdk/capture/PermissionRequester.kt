/*
 * Requests the camera permission and calls onGranted or onDenied with the user's answer.
 */
package io.unico.sdk.capture

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/** Asks for the camera before the web flow starts (WebAppActivity.onCreate). */
object PermissionRequester {
    fun request(activity: ComponentActivity, onGranted: () -> Unit, onDenied: () -> Unit) {
        // AndroidX throws if this registration happens once the activity is STARTED, so call
        // request early.
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) onGranted() else onDenied()
        }.launch(Manifest.permission.CAMERA)
    }
}
