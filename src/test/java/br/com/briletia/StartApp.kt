/*
 * The README's start command: boots CustomApp and MainActivity under Robolectric with the Flutter
 * stand-in, then plays a file of Dart-side calls (one a line: channel, method, JSON arguments),
 * printing each reply and each call native code made to Dart meanwhile.
 * Run: mvn test -Dtest=StartApp -Dcalls=examples/calls.txt
 */
package br.com.briletia

import android.os.Looper
import br.com.briletia.ui.MainActivity
import io.flutter.embedding.engine.dart.DartSide
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun play() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine!!.dartExecutor.dart
        println("started ${activity.application.javaClass.name} and ${activity.javaClass.name}")
        var seen = dart.calls.size
        for (line in File(System.getProperty("calls") ?: "examples/calls.txt").readLines()) {
            val parts = line.trim().split(Regex("\\s+"), limit = 3)
            if (parts.size < 2 || parts[0].startsWith("#")) continue
            val args = parts.getOrNull(2)?.let { toPlain(JSONTokener(it).nextValue()) }
            val reply = dart.invokeMethod(parts[0], parts[1], args)
            awaitReply(reply)
            println("> ${parts[0]} ${parts[1]} ${parts.getOrNull(2) ?: ""}")
            println("< $reply")
            while (seen < dart.calls.size) println("  native -> dart: ${dart.calls[seen++]}")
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
