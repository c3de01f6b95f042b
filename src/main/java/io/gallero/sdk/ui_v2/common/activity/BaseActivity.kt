/*
 * Base of the v2 screens. Startup goes through performOnCreate: when the terminate condition holds
 * (the SDK was not initialized) the activity ends at once with result code 502, which each
 * result contract reads back as sdkIsNotInitialized; otherwise the subclass's create runs.
 */
package io.gallero.sdk.ui_v2.common.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import io.gallero.sdk.ui.camera.CameraUiSettings
import javax.inject.Inject

abstract class BaseActivity : ComponentActivity() {

    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    abstract val terminateCondition: TerminateCondition

    abstract fun create(savedInstanceState: Bundle?)

    fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(savedInstanceState)
            setResult(502)
            finish()
            return
        }
        create(savedInstanceState)
    }

    interface RtuCompanion<R> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }
}
