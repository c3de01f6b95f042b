/*
 * Base of every v1 scanner screen. performOnCreate closes the screen with code 502 when its
 * terminate condition holds (SDK not initialised), else injects its dependencies and calls create.
 * It answers cancel (RESULT_CANCELED) and an invalid licence (code 501), asks for the camera
 * permission (request code 2726) and lets forceCloseInternal close a running screen of a class.
 */
package io.gallero.sdk.ui.view.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import io.gallero.sdk.ui.camera.CameraUiSettings
import java.lang.ref.WeakReference
import javax.inject.Inject

abstract class NFBaseActivity : AppCompatActivity() {

    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    abstract val terminateCondition: TerminateCondition

    abstract fun initDependencies()

    open fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(savedInstanceState)
            setResult(RESULT_SDK_NOT_INITIALIZED)
            finish()
            return
        }
        runningScreens.add(WeakReference(this))
        initDependencies()
        create(savedInstanceState)
    }

    override fun onDestroy() {
        runningScreens.removeAll { it.get() == null || it.get() === this }
        super.onDestroy()
    }

    fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun cancelWithInvalidLicense() {
        setResult(RESULT_LICENSE_INVALID)
        finish()
    }

    fun tryAskCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
    }

    fun activateCameraPermission() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        startActivity(intent)
    }

    interface RtuCompanion<T> {
        fun extractResult(resultCode: Int, data: Intent?): T
    }

    companion object {
        const val RESULT_LICENSE_INVALID = 501
        const val RESULT_SDK_NOT_INITIALIZED = 502
        const val CAMERA_PERMISSION_REQUEST_CODE = 2726

        private val runningScreens = mutableListOf<WeakReference<NFBaseActivity>>()

        @JvmStatic
        fun forceCloseInternal(context: Context, activityClass: Class<out Activity>) =
            forceCloseInternal(context, activityClass, keepResult = false)

        /** Closes the running screens of [activityClass]; with [keepResult] they keep the result they set. */
        @JvmStatic
        fun forceCloseInternal(context: Context, activityClass: Class<out Activity>, keepResult: Boolean) {
            runningScreens.mapNotNull { it.get() }
                .filter { activityClass.isInstance(it) && !it.isFinishing }
                .forEach { if (keepResult) it.finish() else it.cancel() }
        }
    }
}
