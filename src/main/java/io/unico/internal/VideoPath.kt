/*
 * Wraps a Gson JsonElement named "records" and derives equals, hashCode and toString from it. Each
 * of these calls also rewrites the companion's firstIndex and secondIndex counters and uses their
 * parity to pick a path. toString builds a prefix with decodeChars, which offsets each input
 * character and maps it, together with stateIndex, through a method found or loaded via
 * MethodCache. A second method advances a shared CharCipherState, and the characters are then
 * rotated and reversed. The companion's init must run initStringKey before decodeText reads
 * stringKey.
 */
package io.unico.internal

import android.graphics.Color
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Method

import org.jetbrains.annotations.NotNull

/**
 * Gson fills records from the "records" key; it is the only value that equality, hashing and the
 * text form depend on.
 */
class VideoPath(@SerializedName("records") @NotNull private val records: JsonElement) {
    override fun equals(other: Any?): Boolean {
        // With firstIndex at 0, step is 21, which is odd, so only the identity check runs; a
        // non-VideoPath other then makes mixed 94, sets firstIndex to 94 and returns false.
        val step = firstIndex + 21
        var mixed = step % 128
        secondIndex = mixed
        if (step % 2 == 0) {
            val trap = 75 / 0
            if (this === other) return true
        } else if (this === other) {
            return true
        }
        if (other !is VideoPath) {
            mixed += 73
            firstIndex = mixed % 128
            return mixed % 2 != 0
        }
        // Uses JsonElement.equals, so two instances match when their records compare equal.
        if (records != other.records) {
            secondIndex = (firstIndex + 1) % 128
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // With firstIndex at 0, step is 11, which is odd, so records.hashCode() is returned; like
        // equals, it depends only on records.
        val step = firstIndex + 11
        secondIndex = step % 128
        if (step % 2 == 0) {
            records.hashCode()
            throw NullPointerException()
        }
        return records.hashCode()
    }

    override fun toString(): String {
        // count is 29 because thread priorities lie between -20 and 19, which makes (priority +
        // 20) shr 6 zero; offset is 211 because Color.alpha(0) is 0.
        val rotation = View.resolveSize(0, 0) + 29
        val count = 29 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        val offset = 211 - Color.alpha(0)
        val out = arrayOfNulls<Any>(1)
        decodeChars(rotation, true, count, "", offset, out)
        // The decoded prefix is interned so repeated calls share one instance, and then records is
        // appended through its own toString.
        val text = (out[0] as String).intern() + records + ""
        secondIndex = (firstIndex + 61) % 128
        return text
    }

    companion object {
        /**
         * Byte table read by decodeText and set by initStringKey.
         */
        private var stringKey: ByteArray? = null
        private var stringSeed: Int = 0
        private var counterA: Int = 0
        private var counterB: Int = 0
        private var firstIndex: Int = 0
        private var secondIndex: Int = 0
        /**
         * Passed unchanged as the second int argument to the per-character method in decodeChars.
         */
        private var stateIndex: Int = 0

        /**
         * initStringKey runs before the counters are set, so stringKey is in place before any
         * decoding.
         */
        init {
            initStringKey()
            counterA = 0
            counterB = 1
            firstIndex = 0
            secondIndex = 1
            stateIndex = -275074316
        }

        /**
         * Output has 1 - 2 * b bytes. With stringKey present, the first byte is s * 2 + 105 and
         * each later byte subtracts the next table byte, read from 4 - 4 * s1 onward. Callers pass
         * b 0, so one byte is returned before the table is read.
         */
        private fun decodeText(b: Byte, s: Short, s1: Short): String {
            var value = s * 2 + 105
            var pos = 4 - s1 * 4
            val size = 1 - b * 2
            val table: ByteArray? = stringKey
            val text = ByteArray(size)
            var step: Int
            var written: Int
            if (table == null) {
                value = size
                step = pos
                written = 0
            } else {
                written = 1
                text[0] = value.toByte()
                if (written == size) {
                    return String(text, Charsets.ISO_8859_1)
                }
                step = table[pos].toInt()
            }
            while (true) {
                pos++
                value += -step
                text[written++] = value.toByte()
                if (written == size) {
                    break
                }
                step = table!![pos].toInt()
            }
            return String(text, Charsets.ISO_8859_1)
        }

        // Rethrows the cause of a reflective failure, or the failure itself when it has none.
        private fun Throwable.unwrap(): Nothing {
            val cause = this.cause
            if (cause != null) {
                throw cause
            }
            throw this
        }

        // Decodes the given characters into out[0]; each cipher step is resolved reflectively through MethodCache.
        private fun decodeChars(rotation: Int, reverse: Boolean, count: Int, s: String?, offset: Int, out: Array<Any?>) {
            // A null s leaves chars null, and the !! below then throws on the first character
            // whenever count is above 0.
            val chars: CharArray?
            if (s != null) {
                val step = counterB + 97
                counterA = step % 128
                if (step % 2 != 0) {
                    chars = s.toCharArray()
                    val trap = 24 / 0
                } else {
                    chars = s.toCharArray()
                }
            } else {
                chars = null
            }
            val state = CharCipherState()
            // The output length comes from count, not from s, so s must hold at least count
            // characters for chars[index] to stay in range.
            var output = CharArray(count)
            state.index = 0
            // The loop reads state.index on each pass and never advances it itself; the step
            // method with id -1685282067 moves it on.
            while (true) {
                val index = state.index
                if (index >= count) {
                    // Rotates left by rotation: with count 5, rotation 2 and "abcde", the first
                    // two characters move to the end, giving "cdeab". rotation must not exceed
                    // count, or arraycopy throws.
                    if (rotation > 0) {
                        counterB = (counterA + 71) % 128
                        state.rotation = rotation
                        val segment = CharArray(count)
                        System.arraycopy(output, 0, segment, 0, count)
                        val shift = state.rotation
                        System.arraycopy(segment, 0, output, count - shift, shift)
                        val rest = state.rotation
                        System.arraycopy(segment, rest, output, 0, count - rest)
                    }
                    // Writes the reversal into a new array, so "cdeab" becomes "baedc";
                    // state.index is reset and advanced by the same step method.
                    if (reverse) {
                        val reversed = CharArray(count)
                        state.index = 0
                        while (true) {
                            val position = state.index
                            if (position >= count) {
                                output = reversed
                                break
                            }
                            reversed[position] = output[count - position - 1]
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = state
                                args[0] = state
                                var method: Any? = MethodCache.find(-1685282067)
                                if (method == null) {
                                    val seedChar = (View.resolveSize(0, 0) + 16112).toChar()
                                    val uptime = SystemClock.uptimeMillis()
                                    val seedA = 35 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                                    val seedB = 1615 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                                    val zero: Byte = 0
                                    val nameSeed: Byte = zero
                                    method = MethodCache.load(seedChar, seedA, seedB, 780752309, false,
                                        decodeText(zero, nameSeed.toShort(), nameSeed.toShort()),
                                        arrayOf<Class<*>>(Any::class.java, Any::class.java))
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                e.unwrap()
                            }
                        }
                    }
                    // The result goes to out[0], since the method returns nothing.
                    out[0] = String(output)
                    return
                }
                counterA = (counterB + 93) % 128
                state.current = chars!![index].code
                // toChar keeps the low 16 bits of offset plus the code; with offset 211, a code of
                // 65 gives 276.
                val c = (offset + state.current).toChar()
                output[index] = c
                // The reflective method maps (c.code, stateIndex) to a Char that replaces the
                // shifted character just stored.
                val seed = stateIndex
                val decoded = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = seed
                    args[0] = c.code
                    var method: Any? = MethodCache.find(-88423680)
                    if (method == null) {
                        val seedChar = (46808 - KeyEvent.getDeadChar(0, 0)).toChar()
                        val seedA = 32 - (ViewConfiguration.getEdgeSlop() shr 16)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val seedB = 315 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                        val types = arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        method = MethodCache.load(seedChar, seedA, seedB, 1337930840, false, "", types)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException; unwrap rethrows
                    // the cause.
                    e.unwrap()
                }
                output[index] = decoded
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = MethodCache.find(-1685282067)
                    if (method == null) {
                        val seedChar = (16112 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                        val seedA = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 34
                        val seedB = 1615 - KeyEvent.normalizeMetaState(0)
                        val zero: Byte = 0
                        val nameSeed: Byte = zero
                        method = MethodCache.load(seedChar, seedA, seedB, 780752309, false,
                            decodeText(zero, nameSeed.toShort(), nameSeed.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    e.unwrap()
                }
            }
        }

        /**
         * Called from the companion's init before any decodeText call reads stringKey.
         */
        fun initStringKey() {
            stringKey = byteArrayOf()
            stringSeed = 165
        }
    }
}
