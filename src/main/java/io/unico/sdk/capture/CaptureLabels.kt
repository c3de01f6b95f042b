/*
 * Holds three label strings, compares and hashes them by content, and renders them as a map or a
 * string whose keys and prefixes come from decode. Each member call also moves the companion's
 * flagStart and flagEnd counters, which all instances share and which stay below 128. decode
 * transforms chars two per step through static methods fetched from MethodCache and puts its
 * result in slot 0 of the array it is given.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

class CaptureLabels(
    private val first: String,
    private val second: String,
    private val third: String
) {
    /**
     * Compares the labels in declaration order with String content equality and returns false at
     * the first mismatch; the identity and type checks also advance the shared counters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val counter = flagEnd + 119
            flagStart = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            return true
        }

        if (other !is CaptureLabels) {
            val counter = flagStart + 63
            flagEnd = counter % 128
            return counter % 2 == 0
        }

        if (first != other.first) return false

        if (second != other.second) return false

        if (third != other.third) return false

        return true
    }

    override fun hashCode(): Int {
        // The branch depends on counter parity: with flagStart = 0 the counter is 113, which is
        // odd, so the 31-multiplier path below runs and flagEnd becomes 113.
        val counter = flagStart + 113
        flagEnd = counter % 128
        if (counter % 2 == 0) {
            return ((((first.hashCode() * 40) shr second.hashCode()) * 53) shr third.hashCode())
        }
        // Computes first*31*31 + second*31 + third in Int arithmetic, which wraps on overflow
        // instead of throwing.
        var result = first.hashCode()
        result = result * 31 + second.hashCode()
        result = result * 31 + third.hashCode()
        return result
    }

    /**
     * Returns the three labels as a map.
     */
    fun toMap(): Map<String, Any> {
        flagStart = (flagEnd + 85) % 128
        // decode fills slot 0 of this one-element array; the String cast below needs that slot
        // set, and intern returns the pooled instance.
        val firstKey = arrayOfNulls<Any>(1)
        // getMode(0) is 0, so this asks decode for 4 chars.
        decode("", 4 - View.MeasureSpec.getMode(0), firstKey)
        val firstPair = (firstKey[0] as String).intern() to first
        val secondKey = arrayOfNulls<Any>(1)
        decode("", -16777209 - Color.rgb(0, 0, 0), secondKey)
        val secondPair = (secondKey[0] as String).intern() to second
        val thirdKey = arrayOfNulls<Any>(1)
        decode("", 4 - TextUtils.indexOf("", ""), thirdKey)
        // mapOf keeps the pairs in insertion order; if two decoded keys were equal, the later pair
        // would replace the earlier one.
        val map: Map<String, Any> = mapOf(
            firstPair,
            secondPair,
            (thirdKey[0] as String).intern() to third
        )
        val counter = flagEnd + 17
        flagStart = counter % 128
        if (counter % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val unused = 22 / 0
        }
        return map
    }

    /**
     * Appends a decoded prefix before each label, in field order, and closes with ')'.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val firstLabel = arrayOfNulls<Any>(1)
        decode("", Color.alpha(0) + 14, firstLabel)
        builder.append((firstLabel[0] as String).intern()).append(first)
        val secondLabel = arrayOfNulls<Any>(1)
        decode("", 10 - (ViewConfiguration.getPressedStateDuration() shr 16), secondLabel)
        builder.append((secondLabel[0] as String).intern()).append(second)
        val thirdLabel = arrayOfNulls<Any>(1)
        decode("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 7, thirdLabel)
        val result = builder.append((thirdLabel[0] as String).intern()).append(third).append(')').toString()
        flagStart = (flagEnd + 29) % 128
        return result
    }

    companion object {
        /**
         * The unsigned literal is reinterpreted as a signed Long; maskOf keeps only its low 16
         * bits after the XOR.
         */
        private val DECODE_SEED_64: Long = 0xd8e192545eece0f0uL.toLong()
        /**
         * Set by initTables; buildKeyString reads it only when asked for more than one byte.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed: Int = 0
        private var xorStateA: Int = 0
        private var xorStateB: Int = 1
        private var flagStart: Int = 0
        private var flagEnd: Int = 1
        private val maskA: Char
        private val maskB: Char
        private val maskC: Char
        private val keyMaskD: Char

        init {
            initTables()
            maskA = '\uc590'
            maskB = '\u34e2'
            maskC = '\u1194'
            keyMaskD = '\u2a20'
        }

        /**
         * XORs the char code with the seed, then toInt and toChar truncate the result to its low
         * 16 bits, so it lies in 0..65535.
         */
        private fun maskOf(key: Char): Int =
            (key.code.toLong() xor DECODE_SEED_64).toInt().toChar().code

        /**
         * Builds a byte string of length 1 - 2*i1. With i1 = 0, as in every call here, the loop
         * stores b*3+65 once (68 for b = 1, 65 for b = 0) and returns before reading the table.
         */
        private fun buildKeyString(i: Int, i1: Int, b: Byte): String {
            var decoded = b * 3 + 65
            val table = decodeTable
            var idx = 3 - i * 2
            val doubled = i1 * 2
            val dst = ByteArray(1 - doubled)
            val end = 0 - doubled
            var a = -1
            if (table == null) {
                decoded = idx + end
                a = -1
            }
            while (true) {
                a++
                dst[a] = decoded.toByte()
                idx++
                if (a == end) {
                    return String(dst, Charsets.ISO_8859_1)
                }
                // Later bytes add the table entry at idx to the previous value, so longer strings
                // depend on the contents of decodeTable.
                decoded = table!![idx] + decoded
            }
        }

        /**
         * Decrypts [s] two chars at a time in 16 rounds through reflectively resolved
         * helpers and puts the first [i] chars of the result into os[0].
         */
        private fun decode(s: String?, i: Int, os: Array<Any?>) {
            val chars: CharArray?
            if (s != null) {
                xorStateB = (xorStateA + 125) % 128
                chars = s.toCharArray()
                xorStateA = (xorStateB + 73) % 128
            } else {
                chars = null
            }
            val state = CipherState()
            // s must be non-null: a null s leaves chars null, and the !! throws
            // NullPointerException.
            val out = CharArray(chars!!.size)
            state.index = 0
            val block = CharArray(2)
            val intType = Int::class.java
            // Each step reads chars at index and index+1, so the input length needs to be even;
            // moving state.index is left to the reflected advance call.
            while (state.index < chars.size) {
                try {
                    block[0] = chars[state.index]
                    block[1] = chars[state.index + 1]
                    var sum = 58224
                    // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so the
                    // second round uses 17721.
                    for (round in 0 until 16) {
                        xorStateA = (xorStateB + 37) % 128
                        val right = block[1]
                        val left = block[0]
                        val leftMix = (left.code + sum) xor ((left.code shl 4) + maskOf(maskC))
                        val leftShift = left.code ushr 5
                        val leftKey = keyMaskD
                        val leftArgs = arrayOf<Any?>(right.code, leftMix, leftShift, leftKey.code)
                        // Both halves look up id 32562426 and, on a miss, load it with the same
                        // key string and four-Int signature.
                        var leftMethod: Any? = MethodCache.find(32562426)
                        if (leftMethod == null) {
                            leftMethod = MethodCache.load(
                                TextUtils.indexOf("", "", 0) + 4818,
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                36 - TextUtils.indexOf("", "", 0),
                                917341651,
                                false,
                                buildKeyString(0, 0, 1),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        // A null receiver makes this a static call; the returned Char replaces
                        // block[1], which the right half then mixes.
                        val charValue = (leftMethod as Method).invoke(null, *leftArgs) as Char
                        block[1] = charValue
                        val first = block[0]
                        val rightMix = (charValue.code + sum) xor ((charValue.code shl 4) + maskOf(maskA))
                        val rightShift = charValue.code ushr 5
                        val rightKey = maskB
                        val rightArgs = arrayOf<Any?>(first.code, rightMix, rightShift, rightKey.code)
                        var rightMethod: Any? = MethodCache.find(32562426)
                        if (rightMethod == null) {
                            rightMethod = MethodCache.load(
                                4818 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                TextUtils.getOffsetBefore("", 0).toChar(),
                                -16777180 - Color.rgb(0, 0, 0),
                                917341651,
                                false,
                                buildKeyString(0, 0, 1),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        block[0] = (rightMethod as Method).invoke(null, *rightArgs) as Char
                        sum -= 40503
                    }
                    out[state.index] = block[0]
                    out[state.index + 1] = block[1]
                    val advanceArgs = arrayOf<Any?>(state, state)
                    var advance: Any? = MethodCache.find(462203092)
                    if (advance == null) {
                        // The signum of the elapsed time adds -1, 0 or 1 to the base 4150.
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        advance = MethodCache.load(
                            (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 4150,
                            View.getDefaultSize(0, 0).toChar(),
                            KeyEvent.keyCodeFromString("") + 44,
                            751956477,
                            false,
                            buildKeyString(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, *advanceArgs)
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the callee, so the cause is rethrown
                    // when present; otherwise the throwable itself is rethrown.
                    throw e.cause ?: e
                }
            }
            // Keeps the first i chars of out; an i larger than the length of out throws an index
            // exception.
            val result = String(out, 0, i)
            xorStateB = (xorStateA + 89) % 128
            os[0] = result
        }

        fun initTables() {
            decodeTable = byteArrayOf()
            decodeSeed = 118
        }
    }
}
