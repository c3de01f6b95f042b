/*
 * Invokes IntentPlugin methods from the main engine's Dart side and checks the intents they start,
 * their data URIs, and the error codes that bad arguments get. started() runs the main looper
 * after each call. It then takes the next activity start that Robolectric recorded for the
 * activity.
 */
package br.com.briletia.channels.intent

import android.content.Intent
import br.com.briletia.JobsHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentPluginTest {

    @Test
    fun dartCallsStartTheirIntents() {
        val activity = JobsHost.startApp()
        val dart = activity.flutterEngine!!.dartExecutor.dart
        val channel = "app.briletia.channels/IntentPlugin"
        fun started(method: String, args: Any?): Intent {
            dart.invokeMethod(channel, method, args)
            JobsHost.idle()
            return shadowOf(activity).nextStartedActivity
        }

        // The coordinates appear twice in the URI, once as the location and once as the query:
        // -23.55 and -46.63 give geo:-23.55,-46.63?q=-23.55,-46.63.
        val map = started("open_map", mapOf("lat" to -23.55, "long" to -46.63))
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("geo:-23.55,-46.63?q=-23.55,-46.63", map.dataString)
        // Spaces, brackets and the dash are dropped from the phone, and the code follows after a
        // comma: (11) 99999-0000 with 55 gives tel:11999990000,55.
        val dial = started("open_phone", mapOf("phone" to "(11) 99999-0000", "code" to "55"))
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:11999990000,55", dial.dataString)
        // WhatsApp is not installed on the device: its store page opens.
        assertTrue(started("open_whatsapp", mapOf("phone" to "5511999990000")).dataString!!.contains("com.whatsapp"))
        assertTrue(started("open_mercadoflex", null).dataString!!.contains("com.mercadoenvios.driver"))

        val badPhone = dart.invokeMethod(channel, "open_phone", mapOf("phone" to 11999990000L))
        // The handler's error("Error", ..., exception) cannot encode the exception as details, so the
        // channel answers with its own "error" reply, as Flutter's does.
        assertEquals("error", badPhone.errorCode)
        // An unparseable url answers with error code "0" rather than the channel's own "error".
        val badDownload = dart.invokeMethod(channel, "download_file", mapOf("url" to "not a url", "destinationFileName" to "a.pdf"))
        assertEquals("0", badDownload.errorCode)
    }

    @Test
    fun openMethodsAnswerDart() {
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        val args = mapOf("lat" to -23.55, "long" to -46.63, "phone" to "11999990000")
        // One map carries the keys of all four methods. The method name is the assertion message,
        // so a failure names the method that failed.
        for (method in listOf("open_map", "open_phone", "open_whatsapp", "open_mercadoflex")) {
            val reply = dart.invokeMethod("app.briletia.channels/IntentPlugin", method, args)
            JobsHost.idle()
            assertTrue(method, reply.done && reply.errorCode == null)
        }
    }
}
