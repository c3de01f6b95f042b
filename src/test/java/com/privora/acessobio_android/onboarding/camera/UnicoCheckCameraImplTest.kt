package com.privora.acessobio_android.onboarding.camera

import android.os.Looper
import androidx.activity.ComponentActivity
import app.callbacks.CameraOpTask
import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.services.dto.ErrorBio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Preparing the camera with a project configuration, as the app's camera task runs it: the capture entry point is
 * looked up by a name built from the class's own string table, which the build does not hold (empty), so the step
 * stops there (hidden strings) and the listener hears nothing.
 */
@RunWith(RobolectricTestRunner::class)
class UnicoCheckCameraImplTest {
    private val config = object : AcessoBioConfigDataSource {
        override val projectNumber = "project-1"
        override val projectId = "id-1"
        override val mobileSdkAppId = "app-1"
        override val bundleIdentifier = "br.com.briletia"
        override val hostInfo = "http://127.0.0.1:1"
        override val hostKey = "no-key"
    }

    @Test
    fun prepareCameraStopsAtTheHiddenStringTable() {
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val camera = UnicoCheckCameraImpl(owner)
        val heard = mutableListOf<Any>()
        camera.prepareCamera(config, object : CameraListener {
            override fun onCameraReady(camera: UnicoCheckCameraOpener.Camera) { heard += camera }
            override fun onCameraFailed(info: ErrorBio) { heard += info }
            override fun onCameraFailed(errorMessage: String) { heard += errorMessage }
        })

        assertThrows(ArrayIndexOutOfBoundsException::class.java) { CameraOpTask(camera, config, 0).run() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), heard)
    }
}
