/*
 * Waits a configured delay, resolves media for a hint's resource id, and for flagged hints sets an
 * option on an AntiScamCustomization obtained from NativeNv.dispatch. The option name comes from
 * decodeString, which turns a slice of encodedChars into text one character at a time through
 * three helper methods obtained from ReflectionLoader. For each helper, find is tried first and
 * load builds it when find returns null, with a name made by decodeName from nameBytes. An
 * IndexCursor carries the position through both passes of decodeString.
 */
package io.unico.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

import kotlinx.coroutines.delay

/**
 * All inputs are fixed at construction; statusText and errorText are only passed on inside the
 * MediaPath given to the resolver.
 */
internal class AnalysesLaunch(
    private val delayMillis: Long,
    private val resolver: MediaResolver,
    private val hint: Hint,
    private val mediaPath: String,
    private val statusText: String,
    private val errorText: String,
    private val nv: NativeNv
) {

    suspend fun launchSuspend() {
        // runCatching turns any throw here into an ignored failure, including cancellation during
        // delay, so a failed resolve simply skips the flagged step.
        runCatching {
            delay(delayMillis)
            return@runCatching hint.resourceId().let {
                resolver.resolve(it, MediaPath(mediaPath, statusText, errorText))
            }
        }.onSuccess {
            // Runs only after resolve returned without throwing; the dispatch result is cast
            // straight to AntiScamCustomization, so any other type throws ClassCastException out
            // of launchSuspend.
            if (hint.kind == Hint.Kind.FLAGGED) {
                (NativeNv.dispatch(
                    arrayOf<Any>(nv),
                    -1536800114,
                    1536800115,
                    System.currentTimeMillis().toInt()
                ) as AntiScamCustomization)
                    .setOption(
                        decodeString(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 60,
                            ViewConfiguration.getScrollBarSize() shr 8,
                            (ExpandableListView.getPackedPositionGroup(0L) + 43911).toChar()
                        ).intern(),
                        true
                    )
            }
        }
    }

    companion object {
        /**
         * Per-step byte increments that decodeName adds to its running value.
         */
        private val nameBytes = byteArrayOf()

        /**
         * decodeString reads the slice from offset through offset + length - 1.
         */
        private val encodedChars = charArrayOf()

        /**
         * Passed unchanged as the third argument of the transform helper for every character.
         */
        private val decodeKey = -4697573435603019808L

        /**
         * Decodes [length] characters of [encodedChars] starting at [offset],
         * using helper methods that are loaded reflectively.
         */
        private fun decodeString(length: Int, offset: Int, key: Char): String {
            try {
                val cursor = IndexCursor()
                val result = LongArray(length)
                cursor.indexSequence = 0
                while (cursor.indexSequence < length) {
                    val index = cursor.indexSequence
                    val encoded = encodedChars[offset + index]
                    // For every character, find is tried by a fixed id, and load is used only when
                    // find returns null.
                    var widen = ReflectionLoader.find(-1044261828)
                    if (widen == null) {
                        widen = ReflectionLoader.load(
                            (-1 - Process.getGidForName("")).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42,
                            1864 - TextUtils.indexOf("", '0', 0, 0),
                            1959011172,
                            false,
                            decodeName(3, 0, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    // The widen helper maps the char code to a Long; the cast throws if it returns
                    // anything else.
                    val widened = (widen as Method).invoke(null, encoded.code) as Long

                    var transform = ReflectionLoader.find(-1869248685)
                    if (transform == null) {
                        transform = ReflectionLoader.load(
                            signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)).toChar(),
                            signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 65,
                            Color.green(0) + 1065,
                            630222859,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        )
                    }
                    // The transform helper combines the widened value, the current position,
                    // decodeKey and the key's code, giving one Long per output character.
                    result[index] = (transform as Method).invoke(
                        null,
                        widened,
                        cursor.indexSequence.toLong(),
                        decodeKey,
                        key.code
                    ) as Long

                    // Invoked with the cursor as both arguments, this helper is what moves
                    // indexSequence forward, so the loop depends on it to end.
                    var advance = ReflectionLoader.find(-467071883)
                    if (advance == null) {
                        val size = nameBytes.size.toByte()
                        val shifted = (size - 4).toByte()
                        advance = ReflectionLoader.load(
                            (Color.green(0) + 44418).toChar(),
                            View.getDefaultSize(0, 0) + 35,
                            1030 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            1361902381,
                            false,
                            decodeName(size.toShort(), shifted.toShort(), shifted.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }

                // The second pass keeps the low 16 bits of each stored Long as a char, stepping
                // with the same advance helper.
                val charArray = CharArray(length)
                cursor.indexSequence = 0
                while (cursor.indexSequence < length) {
                    charArray[cursor.indexSequence] = result[cursor.indexSequence].toInt().toChar()
                    var advance = ReflectionLoader.find(-467071883)
                    if (advance == null) {
                        val size = nameBytes.size.toByte()
                        val shifted = (size - 4).toByte()
                        advance = ReflectionLoader.load(
                            (44419 - signOf(AudioTrack.getMaxVolume())).toChar(),
                            35 - Color.blue(0),
                            TextUtils.getOffsetBefore("", 0) + 1030,
                            1361902381,
                            false,
                            decodeName(size.toShort(), shifted.toShort(), shifted.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }
                return String(charArray)
            } catch (e: Throwable) {
                // Reflective calls wrap a helper's exception in InvocationTargetException, so this
                // rethrows the cause, or e itself when there is no cause.
                throw e.cause ?: e
            }
        }

        /** Builds a helper method name from [nameBytes]. */
        private fun decodeName(base: Short, lengthKey: Short, indexKey: Int): String {
            // The output holds 1 - lengthKey * 4 bytes; with lengthKey 0 it is one byte equal to
            // base + 97, and nameBytes is never read.
            val shift = lengthKey * 4
            val bytes = nameBytes
            var index = 3 - indexKey * 4
            var value = base + 97
            val out = ByteArray(1 - shift)
            val last = 0 - shift
            var pos = 0
            // Each further byte is the previous value plus the next entry of nameBytes, read from
            // index 4 - indexKey * 4 upward, so the array stores differences rather than
            // characters.
            while (true) {
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                pos++
                value += bytes[index]
            }
        }

        /**
         * NaN fails both comparisons, so it yields -1.
         */
        private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1
    }


}
