/*
 * A request body that holds one string, serialized under the JSON key "capture". Equality and
 * hashing use only that string. toString builds its text from a prefix written by decode, then the
 * capture value and ')'. All instances share counters in the companion object, stepped modulo 128,
 * and the companion's init must run before decode or decodeName reads the byte table.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class CaptureBody(@SerializedName("capture") private val capture: String) : RequestBody {

    /**
     * Identity returns true at once and any other type returns false. Otherwise the result is true
     * only when the capture strings are equal. The counter updates change only companion state,
     * never the result.
     */
    override fun equals(obj: Any?): Boolean {
        val state = (flowState + 99) % 128
        flowCounter = state
        if (this === obj) {
            flowState = (state + 35) % 128
            return true
        }
        if (obj !is CaptureBody) {
            return false
        }
        if (capture != obj.capture) {
            flowCounter = (flowState + 33) % 128
            return false
        }
        return true
    }

    /**
     * Returns capture's own hash, which agrees with equals because both look only at capture.
     */
    override fun hashCode(): Int {
        flowCounter = (flowState + 101) % 128
        val hashCode = capture.hashCode()
        flowState = (flowCounter + 37) % 128
        return hashCode
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // base, length and rotation come from platform calls and are passed to decode as the
        // per-char shift, the output length and the rotation count.
        val base = 239 - (ViewConfiguration.getFadingEdgeLength() shr 16)
        val length = 23 - Drawable.resolveOpacity(0, 0)
        val rotation = KeyEvent.normalizeMetaState(0) + 17
        val out = arrayOfNulls<Any>(1)
        decode("", base, length, rotation, false, out)
        // decode leaves its result in out[0], which is cast to String, interned and appended
        // before the builder, capture and ')' are passed on.
        val text = t.q(builder.append((out[0] as String).intern()), capture, ')')
        val step = flowState + 77
        flowCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }

    companion object {
        /**
         * Byte table read by decodeName and reset by initTables.
         */
        private var encodedBytes: ByteArray? = null
        private var tableSeed = 0

        // Counters stepped by the string decoder and by equals/hashCode/toString.
        private var decodeState = 0
        private var decodeStep = 0
        private var flowState = 0
        private var flowCounter = 0

        // Key passed to the reflectively resolved character mapper.
        private var charKey = 0

        /**
         * initTables runs first, so encodedBytes is non-null before any decode, and the counters
         * and charKey get their starting values.
         */
        init {
            initTables()
            decodeState = 0
            decodeStep = 1
            flowState = 0
            flowCounter = 1
            charKey = -1739470391
        }

        // Shifts each char by base, maps it through a reflectively resolved method,
        // then optionally rotates and reverses the result, storing it in out[0].
        @JvmStatic
        private fun decode(source: String?, base: Int, length: Int, rotation: Int, reverse: Boolean, out: Array<Any?>) {
            // chars is null when source is null, so a null source with a positive length throws
            // NullPointerException at chars!! on the first pass.
            val chars = source?.toCharArray()
            val cursor = DecodeCursor()
            var result = CharArray(length)
            cursor.index = 0
            // The loop body never increments cursor.index itself, so the loop advances only
            // through the second reflective call, which receives the cursor. A shift example: base
            // 3 turns code 97 into 100 before the mapper sees it.
            while (cursor.index < length) {
                val index = cursor.index
                decodeState = (decodeStep + 99) % 128
                cursor.current = chars!![index]
                val shifted = (base + cursor.current.code).toChar()
                result[index] = shifted
                val mapped = try {
                    val args = arrayOf<Any?>(shifted.code, charKey)
                    // The cache is checked first, and load runs only when lookup returns null.
                    var method = MethodCache.lookup(-249410985)
                    if (method == null) {
                        method = MethodCache.load(
                            -16773822 - Color.rgb(0, 0, 0),
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 46,
                            -964750466,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!),
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflective invoke wraps exceptions from the target method, so the cause is
                    // rethrown to surface the original error. The throwable itself is rethrown
                    // when it has no cause.
                    throw e.cause ?: e
                }
                result[index] = mapped
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodCache.lookup(-1029501799)
                    if (method == null) {
                        method = MethodCache.load(
                            5611 - View.getDefaultSize(0, 0),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 53196).toChar(),
                            View.combineMeasuredStates(0, 0) + 41,
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation. With length 5, "abcde" and rotation 2, the copy's first 2
            // chars go to the end and the rest to the front, giving "cdeab". rotation must not
            // exceed length, or arraycopy throws IndexOutOfBoundsException.
            if (rotation > 0) {
                cursor.offset = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.offset, cursor.offset)
                System.arraycopy(copy, cursor.offset, result, 0, length - cursor.offset)
            }
            // Builds a second array so the reads still see the unreversed result, and only then
            // swaps it in.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val index = cursor.index
                    val step = decodeStep + 13
                    decodeState = step % 128
                    if (step % 2 != 0) {
                        reversed[index] = result[(length shr index) / 0]
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            var method = MethodCache.lookup(-1029501799)
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                method = MethodCache.load(
                                    5611 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                    ((ViewConfiguration.getTouchSlop() shr 8) + 53196).toChar(),
                                    41 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                    -167881296,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                                )
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Mirrors the array: with length 5, index 0 reads result[4] and index 4
                        // reads result[0].
                        reversed[index] = result[length - index - 1]
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            var method = MethodCache.lookup(-1029501799)
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val first = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 5611
                                val key = (53196 - Color.green(0)).toChar()
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                method = MethodCache.load(
                                    first,
                                    key,
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 41,
                                    -167881296,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                                )
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                result = reversed
            }
            // The caller reads and casts this slot, so it must hold a String.
            out[0] = String(result)
        }

        // Builds a name from the encoded byte table, one byte per step.
        @JvmStatic
        private fun decodeName(base: Int, len: Short, adj: Short): String {
            // Position and length are scaled by 3. The accumulator starts from adj and is also
            // shifted by position when no table is loaded.
            var position = 3 - base * 3
            val length = len * 3
            val encoded = encodedBytes
            var accumulator = 121 - adj * 3

            // The loop returns when index reaches stop, which is -length, so it writes 1 - length
            // bytes. With len 0 the array holds one byte, and the method returns on its first pass
            // before it reads encoded.
            val output = ByteArray(1 - length)
            val stop = 0 - length
            var index = 0
            if (encoded == null) {
                accumulator += position
            }

            while (true) {
                output[index] = accumulator.toByte()
                if (index == stop) {
                    return String(output, Charsets.ISO_8859_1)
                }
                position++
                index++
                accumulator += encoded!![position]
            }
        }

        @JvmStatic
        fun initTables() {
            // Resets the table to empty and sets tableSeed. It is called from the companion's
            // init.
            encodedBytes = byteArrayOf()
            tableSeed = 163
        }
    }
}
