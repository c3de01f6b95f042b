/*
 * Creates the camera platform view directly from CameraFactory with a fake messenger that logs
 * each outgoing call as its channel and method, together with its arguments. With the SDK's
 * initialized flag forced on and a document detector requested, the test waits for the first
 * message. It expects exactly one onLicenseError on the channel named after view id 3, with
 * isLicenseValid false, and an empty view.
 */
package io.gallero.sdk.flutter

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMethodCodec
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.flutter.camera.CameraFactory
import java.nio.ByteBuffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The gallero_sdk_camera platform view, made by the factory GalleroSdkPlugin registers: with no valid licence it
 * attaches no detector (the view stays empty) and tells Dart onLicenseError on the view's own channel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraPlatformViewTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The engine side: what native code sends to Dart, per channel. */
    private val sent = mutableListOf<Pair<String, Any?>>()
    private val messenger = object : BinaryMessenger {
        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            message!!.rewind()
            val call = StandardMethodCodec.INSTANCE.decodeMethodCall(message)
            // Each entry reads "<channel> <method>", and the callback is never answered.
            sent += "$channel ${call.method}" to call.arguments
        }
        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) = Unit
    }

    /**
     * Sets the static initialized flag by reflection. It is set in initialise and cleared in reset
     * so the flag does not carry over into other tests in the same JVM.
     */
    private fun sdkInitialized(value: Boolean) =
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").run {
            isAccessible = true
            setBoolean(null, value)
        }

    @Before
    fun initialise() = sdkInitialized(true)

    @After
    fun reset() = sdkInitialized(false)

    @Test
    fun documentCameraViewMeetsTheLicenceCheck() {
        val args = hashMapOf<String, Any>(
            "layout_orientation" to "portrait",
            "scannerConfiguration" to hashMapOf<String, Any>("detectorType" to "document"),
        )
        val view = CameraFactory(messenger).create(app, 3, args)
        // Waits up to about one second in 10 ms sleeps, running the main looper between them, and
        // stops as soon as anything has been sent.
        repeat(100) { if (sent.isEmpty()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf("gallero_sdk_camera_3 onLicenseError"), sent.map { it.first })
        assertFalse(JSONObject(sent.single().second as String).getBoolean("isLicenseValid"))
        assertEquals(0, (view.view as FrameLayout).childCount)
        view.dispose()
    }
}
