/*
 * The README's start command: boots CustomApp and MainActivity under Robolectric with the Flutter
 * stand-in, then plays a file of Dart-side calls (one a line: channel, method, JSON arguments),
 * printing each reply and each call native code made to Dart meanwhile.
 * Run: mvn test -Dtest=StartApp -Dcalls=examples/calls.txt
 */
package br.com.briletia

import android.os.Looper
import io.flutter.embedding.engine.dart.DartSide
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun play() {
        // The backend stand-in on this machine (its URL as the Remote Config base URLs), a signed-in rider.
        val activity = JobsHost.startApp()
        val main = activity.flutterEngine!!.dartExecutor
        println("started ${activity.application.javaClass.name} and ${activity.javaClass.name}; backend at ${JobsHost.backend.url()}")
        val seen = mutableMapOf<DartSide, Int>()
        val started = shadowOf(activity.application)
        for (line in File(System.getProperty("calls") ?: "examples/calls.txt").readLines()) {
            val parts = line.trim().split(Regex("\\s+"), limit = 3)
            if (parts.size < 2 || parts[0].startsWith("#")) continue
            val args = parts.getOrNull(2)?.let { toPlain(JSONTokener(it).nextValue()) }
            // A channel the main engine does not serve is the foreground service's engine's, once it runs.
            val dart = if (main.hasNativeHandler(parts[0])) main.dart else runCatching { JobsHost.serviceDart() }.getOrNull() ?: main.dart
            val reply = dart.invokeMethod(parts[0], parts[1], args)
            awaitReply(reply)
            JobsHost.runServices()
            println("> ${parts[0]} ${parts[1]} ${parts.getOrNull(2) ?: ""}")
            println("< $reply")
            for (side in listOfNotNull(main.dart, runCatching { JobsHost.serviceDart() }.getOrNull())) {
                var n = seen[side] ?: 0
                while (n < side.calls.size) println("  native -> dart: ${side.calls[n++]}")
                seen[side] = n
            }
            while (started.peekNextStartedActivity() != null) started.nextStartedActivity.let {
                println("  android: start ${it.action ?: it.component?.className} ${it.dataString ?: ""}")
            }
        }
    }

    private fun awaitReply(reply: DartSide.Reply) {
        val end = System.currentTimeMillis() + 5000
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toPlain(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { toPlain(value.get(it)) }.toMutableMap()
        is JSONArray -> (0 until value.length()).map { toPlain(value.get(it)) }.toMutableList()
        else -> value
    }
}
