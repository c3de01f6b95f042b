package io.gallero.sdk.ui.plugin

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.common.toMap
import io.gallero.sdk.flutter.GalleroSdkUiPlugin
import io.gallero.sdk.flutter.camera.CroppingViewFactory
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.EditPolygonImageView
import java.nio.ByteBuffer
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job "the gallero_sdk_cropping platform view": the factory the plugin registers creates the view on a
 * stored page, and its channel answers setNewPage, rotateCW, rotateCCW, reset and getEditedPolygon. No licence is
 * set, so the view also tells Dart onLicenseError (it stays usable, as the code says).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CroppingPlatformViewTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The engine side of the channels: keeps the handlers the view registers and what it sends to Dart. */
    private class Messenger : BinaryMessenger {
        val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
        val sent = mutableListOf<String>()
        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            message?.let { it.rewind(); sent += StandardMethodCodec.INSTANCE.decodeMethodCall(it).method }
        }
        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
    }

    private val messenger = Messenger()

    /** The native engine cannot load on the JVM: the SDK is marked initialised directly, the licence stays invalid. */
    private fun sdkInitialized(value: Boolean) =
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").run {
            isAccessible = true
            setBoolean(null, value)
        }

    @Before
    fun initialise() = sdkInitialized(true)

    @After
    fun reset() = sdkInitialized(false)

    private fun settle(condition: () -> Boolean) {
        repeat(300) { if (!condition()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
    }

    /** Sends a call on the view's channel as Dart does and waits for the answer. */
    private fun call(method: String, arguments: Any? = null): Any? {
        var answered = false
        var answer: Any? = null
        messenger.handlers.getValue("gallero_sdk_cropping_7").onMessage(
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments)).apply { rewind() }
        ) { reply -> answer = reply?.let { it.rewind(); StandardMethodCodec.INSTANCE.decodeEnvelope(it) }; answered = true }
        settle { answered }
        assertTrue("$method got no answer", answered)
        return answer
    }

    @Test
    fun croppingViewEditsAStoredPage() {
        val page = GalleroSDK(app).createPageFileStorage()
            .add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), PageStorageProcessor.Configuration())
        val pageMap = HashMap(JSONObject(GalleroSdkUiPlugin.gson.toJson(page)).toMap())

        val view = CroppingViewFactory(messenger).create(app, 7, hashMapOf<String, Any>("page" to pageMap))
        val root = view.view as FrameLayout
        assertTrue(root.getChildAt(0) is EditPolygonImageView)
        // The engine shows the platform view in the Flutter activity; the editor posts its polygon changes there.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root)
        settle { "onLicenseError" in messenger.sent }
        assertTrue("sent=${messenger.sent} licence valid=${GalleroSDK(app).licenseInfo.isValid}", messenger.sent.contains("onLicenseError"))

        assertEquals("success", call("setNewPage", pageMap))
        assertEquals("success", call("rotateCW"))
        assertEquals("success", call("rotateCCW"))
        assertEquals("success", call("reset"))
        val polygon = JSONObject(call("getEditedPolygon") as String)
        assertEquals(4, polygon.getJSONArray("polygon").length())
        assertEquals(0, polygon.getInt("rotationTimesCw"))
        view.dispose()
    }
}
