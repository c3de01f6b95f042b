/*
 * StringPair holds two strings with value-based equality, hashing and a text form. Its toString
 * asks the companion's decrypt for a prefix and a separator, each returned through a one-element
 * array, then appends both fields and a closing parenthesis through t.q. decrypt expands int data
 * into characters in four-char blocks. Key preprocessing, the round function and the per-block
 * state update are static methods it calls reflectively, each looked up in ReflectionLoader.cached
 * by id and loaded only on a miss. The companion's init runs initNameTable before anything can
 * call decodeName, which reads nameBytes.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

/**
 * Both fields are fixed at construction, so equals and hashCode stay consistent for the object's
 * whole lifetime.
 */
class StringPair(private val firstText: String, private val secondText: String) {

    fun first(): String = firstText

    fun second(): String = secondText

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringPair) return false
        return firstText == other.firstText && secondText == other.secondText
    }

    /**
     * Equal pairs always hash alike because the hash uses the same two fields in the same order;
     * the factor 31 makes swapping the fields usually change the hash.
     */
    override fun hashCode(): Int = firstText.hashCode() * 31 + secondText.hashCode()

    override fun toString(): String {
        val builder = StringBuilder()
        // decrypt writes its result into slot 0 instead of returning it, so a one-element array is
        // passed and cast back to String afterwards.
        val prefix = arrayOfNulls<Any>(1)
        decrypt(intArrayOf(), 33 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), prefix)
        val withFirst = builder.append((prefix[0] as String).intern()).append(firstText)
        val separator = arrayOfNulls<Any>(1)
        decrypt(intArrayOf(), 25 - ExpandableListView.getPackedPositionType(0L), separator)
        // The final string comes from t.q, given the builder, secondText and a closing ')'.
        return t.q(withFirst.append((separator[0] as String).intern()), secondText, ')')
    }

    companion object {
        /**
         * Table of running offsets read by decodeName; it stays null until initNameTable runs.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * Key material for decrypt. It is run through a reflective transform both to size the
         * schedule and to fill it.
         */
        private var keyData: IntArray? = null

        /**
         * Runs once when the companion is first used, so nameBytes and keyData are set before any
         * toString call reaches decrypt.
         */
        init {
            initNameTable()
            keyData = intArrayOf()
        }

        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 198
        }

        /**
         * Decodes [data] with a 16-round Feistel cipher keyed by [keyData] and stores
         * the first [length] characters as a String in out[0].
         */
        private fun decrypt(data: IntArray, length: Int, out: Array<Any?>) {
            // state carries the left and right halves and the block index between this loop and
            // the reflective helpers, which take it as an argument.
            val state = CipherState()
            val block = CharArray(4)
            val chars = CharArray(data.size * 2)
            var key = keyData
            val intType: Class<Int> = Integer.TYPE
            // Each key entry is mapped through a static int-to-int method found by reflection.
            // Caching by id means only the first miss pays for ReflectionLoader.load.
            if (key != null) {
                val transformed = IntArray(key.size)
                for (i in key.indices) {
                    val entry = key[i]
                    transformed[i] = try {
                        var method: Any? = ReflectionLoader.cached(-1922917214)
                        if (method == null) {
                            val declaringId = Color.green(0) + 3319
                            val marker = (51888 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val nameLength = 75 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            val one: Byte = 1
                            val zero = (one - 1).toByte()
                            method = ReflectionLoader.load(
                                declaringId, marker, nameLength, -1170225781, false,
                                decodeName(one.toShort(), zero, (zero - 1).toByte()), arrayOf(intType)
                            )
                        }
                        (method as Method).invoke(null, entry) as Int
                    } catch (e: Throwable) {
                        // Rethrows the cause so callers see the helper's own exception rather than
                        // the reflection wrapper.
                        throw e.cause ?: e
                    }
                }
                key = transformed
            }
            // The transformed key only sets the schedule length. The schedule contents come from
            // the second transformed copy of keyData below.
            val keyLength = key!!.size
            val schedule = IntArray(keyLength)
            var source = keyData
            if (source != null) {
                val transformed = IntArray(source.size)
                for (i in source.indices) {
                    val entry = source[i]
                    transformed[i] = try {
                        var method: Any? = ReflectionLoader.cached(-1922917214)
                        if (method == null) {
                            val declaringId = 3319 - (KeyEvent.getMaxKeyCode() shr 16)
                            val uptime = SystemClock.uptimeMillis()
                            val marker = ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 51887).toChar()
                            val elapsed = SystemClock.elapsedRealtime()
                            val nameLength = 76 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)
                            val one: Byte = 1
                            val zero = (one - 1).toByte()
                            method = ReflectionLoader.load(
                                declaringId, marker, nameLength, -1170225781, false,
                                decodeName(one.toShort(), zero, (zero - 1).toByte()), arrayOf(intType)
                            )
                        }
                        (method as Method).invoke(null, entry) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                source = transformed
            }
            // Copies exactly keyLength entries. Both transformed arrays come from keyData, so
            // their lengths match.
            System.arraycopy(source, 0, schedule, 0, keyLength)
            state.index = 0
            // Each block reads two ints and splits them into four 16-bit chars. For example, ints
            // 0x00410042 and 0x00430044 give left = 0x00410042 and right = 0x00430044.
            while (true) {
                var index = state.index
                // The loop stops only when state.index reaches data.size. The local index is a
                // copy; state.index itself is not advanced in this loop body.
                if (index >= data.size) {
                    // Output is cut to length chars, so the trailing chars of the last block can
                    // be dropped.
                    out[0] = String(chars, 0, length)
                    return
                }
                val first = data[index]
                val c1 = (first shr 16).toChar()
                block[0] = c1
                val c2 = first.toChar()
                block[1] = c2
                val c3 = (data[index + 1] shr 16).toChar()
                block[2] = c3
                index++
                val c4 = data[index].toChar()
                block[3] = c4
                state.left = (c1.code shl 16) + c2.code
                state.right = (c3.code shl 16) + c4.code
                // The schedule is reversed before the rounds and reversed back after them. Each
                // block therefore starts from the original order and runs its rounds on the
                // reversed one.
                CipherState.reverseKey(schedule)
                // In each round, left is mixed with the round key and passed through transform.
                // The helper's result becomes the new right, and the old right becomes left.
                for (round in 0 until 16) {
                    state.left = state.left xor schedule[round]
                    val mixed = CipherState.transform(state.left)
                    val value = try {
                        var method: Any? = ReflectionLoader.cached(-1167101957)
                        if (method == null) {
                            method = ReflectionLoader.load(
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 5503,
                                ((ViewConfiguration.getJumpTapTimeout() shr 16) + 55073).toChar(),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 55, -1926089006, false, "",
                                arrayOf(Any::class.java, intType, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }
                // Undoes the last round's swap, then mixes in schedule entries 16 and 17, so the
                // schedule needs at least 18 entries.
                val oldLeft = state.left
                val newLeft = state.right
                state.left = newLeft
                state.right = oldLeft
                val right = oldLeft xor schedule[16]
                state.right = right
                val left = newLeft xor schedule[17]
                state.left = left
                block[0] = (left ushr 16).toChar()
                block[1] = left.toChar()
                block[2] = (right ushr 16).toChar()
                block[3] = right.toChar()
                CipherState.reverseKey(schedule)
                val position = state.index
                // Block chars go to position*2 through position*2+3 of chars, which has
                // data.size*2 slots.
                chars[position * 2] = block[0]
                chars[position * 2 + 1] = block[1]
                chars[position * 2 + 2] = block[2]
                chars[position * 2 + 3] = block[3]
                try {
                    // The per-block helper receives state twice. It is the only call after the
                    // index check that receives state, so the loop depends on it to move
                    // state.index forward.
                    var method: Any? = ReflectionLoader.cached(825523840)
                    if (method == null) {
                        val declaringId = TextUtils.getOffsetBefore("", 0) + 2261
                        val marker = (Gravity.getAbsoluteGravity(0, 0) + 26354).toChar()
                        val nameLength = TextUtils.lastIndexOf("", '0', 0) + 37
                        val zero: Byte = 0
                        method = ReflectionLoader.load(
                            declaringId, marker, nameLength, 107554729, false,
                            decodeName(zero.toShort(), zero, (zero - 1).toByte()),
                            arrayOf(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        /** Builds a member name from running sums over [nameBytes]. */
        private fun decodeName(s: Short, b: Byte, b1: Byte): String {
            // value starts at 109 - 7*s, and each later byte adds the next table entry. Output
            // byte i is therefore the running sum truncated to a byte.
            var value = 109 - s * 7
            var position = b1 + 4
            val table = nameBytes
            // The output has b*3+1 bytes. With b = 0 it is a single byte and the table is never
            // read.
            val last = b * 3
            val bytes = ByteArray(last + 1)
            var index = -1
            // With no table, the starting value is replaced by last + position.
            if (table == null) {
                value = last + position
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte is masked to 0..255 and widened to a char, so no charset decoding
                    // takes place.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                value += table!![position]
            }
        }
    }
}
