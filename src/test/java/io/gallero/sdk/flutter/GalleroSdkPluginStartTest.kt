/*
 * Starts MainActivity under Robolectric, checks that its Flutter engine has GalleroSdkPlugin
 * registered, then calls the gallero_sdk channel as Dart would through the engine's DartSide
 * helper. A key that is not a licence must make initGalleroSdk answer with an invalid-key message.
 * The getLicenseStatus call that follows must then report isLicenseValid false with status
 * StatusFailureCorrupted.
 */
package io.gallero.sdk.flutter

import android.os.Looper
import br.com.briletia.ui.MainActivity
import io.flutter.embedding.engine.dart.DartSide
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start registers GalleroSdkPlugin; Dart's setup and licence calls on gallero_sdk meet the licence check. */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkPluginStartTest {

    private fun await(reply: DartSide.Reply): DartSide.Reply {
        val until = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds, draining the main looper between checks so replies posted
        // there can arrive; the assertion after the loop fails the test on timeout instead of
        // returning an unfinished reply.
        while (!reply.done && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no reply", reply.done)
        return reply
    }

    @Test
    fun setupAndLicenceStatusWithoutValidKey() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine!!.dartExecutor.dart
        assertTrue(activity.flutterEngine!!.plugins.has(GalleroSdkPlugin::class.java))

        val init = await(dart.invokeMethod("gallero_sdk", "initGalleroSdk", mapOf("licenseKey" to "not-a-licence", "loggingEnabled" to false)))
        assertTrue(init.toString(), (init.result as String).contains("invalid license key"))
        val status = await(dart.invokeMethod("gallero_sdk", "getLicenseStatus", null))
        val json = JSONObject(status.result as String)
        assertFalse(json.getBoolean("isLicenseValid"))
        assertEquals("StatusFailureCorrupted", json.getString("status"))
    }
}
