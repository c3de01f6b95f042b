/*
 * Wraps one nullable string so that equality and hashing follow that string, and renders it either
 * as a one-entry map or as text. The map key and the text prefix come from decodeString, which
 * runs each character pair through sixteen rounds of calls to methods resolved via
 * ReflectionCache. The strings passed to ReflectionCache.load are built by decodeBytes from
 * decodeTable. Shared companion counters are stepped on many calls, and their parity picks
 * branches, so which branch runs depends on earlier calls across all instances.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

class SingleValuePayload(private val value: String?) {
    /**
     * Identity returns true and any object that is not a SingleValuePayload returns false; both of
     * these paths step a shared counter that has no effect on the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            flowCounterB = (flowCounterA + 115) % 128
            return true
        }
        if (other !is SingleValuePayload) {
            flowCounterA = (flowCounterB + 37) % 128
            return false
        }

        return value == other.value
    }

    override fun hashCode(): Int {
        var i = (flowCounterB + 53) % 128
        flowCounterA = i
        val value = this.value
        if (value == null) {
            i += 93
            flowCounterB = i % 128
            return 0
        }
        return value.hashCode()
    }

    fun asMap(): Map<String, Any?> {
        // The parity of flowCounterB + 17 picks which branch builds the key; the branches differ
        // only in the length passed to decodeString.
        val i = flowCounterB + 17
        flowCounterA = i % 128
        val key: Any?
        if (i % 2 != 0) {
            val length = 109 % TextUtils.getOffsetBefore("", 1)
            val out = arrayOfNulls<Any>(1)
            decodeString("", length, out)
            key = out[0]
        } else {
            val length = 10 - TextUtils.getOffsetBefore("", 0)
            val out = arrayOfNulls<Any>(1)
            decodeString("", length, out)
            key = out[0]
        }
        // The decoded key is cast to String and interned; the map holds exactly that key mapped to
        // the wrapped value, null included.
        val map = mapOf((key as String).intern() to value)
        val next = flowCounterB + 1
        flowCounterA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return map
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val complexToFloat = TypedValue.complexToFloat(0)
        // complexToFloat(0) yields 0.0f, so the sign term is 0 and length is 17.
        val length = 17 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
        val out = arrayOfNulls<Any>(1)
        decodeString("", length, out)
        // Appends the decoded prefix to the builder, then passes the builder, the wrapped value
        // and ')' to t.q and returns its result.
        val text = t.q(builder.append((out[0] as String).intern()), value, ')')
        flowCounterB = (flowCounterA + 63) % 128
        return text
    }

    companion object {
        private var decodeTable: ByteArray? = null
        private var tableVersion: Int = 0

        @JvmStatic
        fun initializeDecodeState() {
            decodeTable = ByteArray(0)
            tableVersion = 7
        }

        /**
         * Runs when the companion is initialized, so decodeTable is set before any decodeBytes
         * call.
         */
        init { initializeDecodeState() }

        // Counters stepped by the generated control flow; their parity picks branches
        private var decodeCounterBase: Int = 0
        private var decodeCounter: Int = 1
        private var flowCounterA: Int = 0
        private var flowCounterB: Int = 1

        /**
         * Key characters mixed into each round: charKeyC and charKeyA feed the two sums, while
         * charKeyD and charKeyB go to the reflective calls.
         */
        private var charKeyA: Char = '\u18c3'
        private var charKeyB: Char = '\ued41'

        private var charKeyC: Char = '\u0a4b'

        private var charKeyD: Char = '\u2dd6'

        // Decodes the encoded text pair by pair through reflectively resolved helpers
        private fun decodeString(encoded: String?, len: Int, out: Array<Any?>) {
            decodeCounter = (decodeCounterBase + 49) % 128
            val chars = encoded?.toCharArray()
            val state = DecodeState()
            // encoded must be non-null, since the !! throws NullPointerException otherwise; result
            // has the same length as the input.
            val result = CharArray(chars!!.size)
            state.index = 0
            val pair = CharArray(2)
            // Consumes two characters per pass, so the input length must be even, or the read at
            // index + 1 runs past the end.
            while (state.index < chars.size) {
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                // mask starts at 58224 and drops by 40503 after each of the 16 rounds, so the
                // second round uses 17721.
                var mask = 58224

                for (j in 0 until 16) {
                    val second = pair[1].code
                    val first = pair[0].code
                    // Key term: charKeyC is xored with a fixed long and narrowed to a char, then
                    // added to first shifted left by 4; the result is xored with mask + first.
                    val sum = (mask + first) xor (((charKeyC.code.toLong() xor -2818811000689729296L).toInt().toChar().code + (first shl 4)))
                    val tmp = first ushr 5
                    pair[1] = (try {
                        // Falls back to ReflectionCache.load when lookup returns null; the method
                        // is invoked statically with four ints and its result is cast to Char.
                        var method = ReflectionCache.lookup(32562426)
                        if (method == null) {
                            method = ReflectionCache.load(
                                Color.rgb(0, 0, 0) + 16782034,
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 37,
                                917341651,
                                false,
                                decodeBytes(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, second, sum, tmp, charKeyD.code) as Char
                    } catch (t: Throwable) {
                        // Rethrows the cause when present, so the exception raised inside the
                        // invoked method surfaces instead of the reflective wrapper.
                        val cause = t.cause
                        if (cause != null) throw cause else throw t
                    })
                    val sum2 = (pair[1].code + mask) xor (((charKeyA.code.toLong() xor -2818811000689729296L).toInt().toChar().code + (pair[1].code shl 4)))
                    val tmp2 = pair[1].code ushr 5
                    pair[0] = (try {
                        var method = ReflectionCache.lookup(32562426)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = ReflectionCache.load(
                                ExpandableListView.getPackedPositionChild(0L) + 4819,
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                37 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                917341651,
                                false,
                                decodeBytes(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, pair[0].code, sum2, tmp2, charKeyB.code) as Char
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) throw cause else throw t
                    })
                    mask -= 40503
                }
                result[state.index] = pair[0]
                result[state.index + 1] = pair[1]
                try {
                    // Nothing else in the loop changes state.index, so the loop ends only if this
                    // reflective call advances it.
                    var method = ReflectionCache.lookup(462203092)
                    if (method == null) {
                        method = ReflectionCache.load(
                            4151 - TextUtils.getOffsetAfter("", 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            44 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            751956477,
                            false,
                            decodeBytes(0, 0, 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    val cause = t.cause
                    if (cause != null) throw cause else throw t
                }
                decodeCounter = (decodeCounterBase + 49) % 128
            }
            // Only the first len characters are kept, so len must be between 0 and the input
            // length.
            out[0] = String(result, 0, len)
        }

        private fun decodeBytes(value: Short, offset: Short, expected: Int): String {
            // Trace for decodeBytes(0, 0, 0): start is 3, length is 0 and prev is 68, so one byte
            // is written and the method returns before reading decodeTable.
            val start = 3 - value * 4
            val length = offset * 4
            val src = decodeTable
            var prev = 68 - expected * 3
            val out = ByteArray(length + 1)
            var currentPos = start
            var outputPos = 0
            if (src == null) {
                prev += start
            }
            while (true) {
                currentPos++
                out[outputPos] = prev.toByte()
                if (outputPos == length) {
                    // The hibyte constructor widens each byte into a char with a zero high byte;
                    // the result has length + 1 characters.
                    return java.lang.String(out, 0).toString()
                }
                // Each later byte is the running sum of prev and the next table byte, starting at
                // index start + 1.
                val incoming = src!![currentPos]
                outputPos++
                prev += incoming
            }
        }
    }
}
