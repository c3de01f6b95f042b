/*
 * EncodedLabel holds a key and value text pair, compares and hashes instances by both texts, and
 * builds its text form from a prefix and a separator produced by decodeString. The companion
 * object keeps shared counters that most members read and update, plus a byte table and key set
 * once in init. decodeString passes a char array through CharDecoder, then rewrites each char
 * after a four-char header through methods found by reflection, which Reflector caches by integer
 * id.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

class EncodedLabel {

    /**
     * keyText backs key; it starts empty, and nothing in this class assigns it again.
     */
    private var keyText: String = ""
    val key: String
        get() {
            // The getter updates the shared ticketPhase before returning. With ticketOffset 0,
            // step is 91, ticketPhase becomes 91, the step is odd, and keyText is returned.
            val step = ticketOffset + 91
            ticketPhase = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return keyText
        }
    private var valueText: String = ""
    val value: String
        get() {
            // With ticketOffset 0, step is 45, ticketPhase becomes 45, the step is odd, and
            // valueText is returned.
            val step = ticketOffset + 45
            ticketPhase = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return valueText
        }

    /**
     * Two labels are equal when both keyText and valueText match by String equality. The counter
     * updates on the false paths do not affect the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncodedLabel) {
            ticketPhase = (ticketOffset + 9) % 128
            return false
        }

        if (keyText != other.keyText) {
            ticketOffset = (ticketPhase + 25) % 128
            return false
        }
        if (valueText != other.valueText) return false
        return true
    }

    override fun hashCode(): Int {
        ticketPhase = (ticketOffset + 33) % 128
        // The hash uses the same two fields as equals, so equal labels hash alike. With
        // ticketOffset 0, ticketPhase becomes 33 and ticketOffset becomes 84, which is even, so
        // result is returned.
        var result = keyText.hashCode()
        result = result * 31 + valueText.hashCode()
        ticketOffset = (ticketPhase + 51) % 128
        if (ticketOffset % 2 == 0) {
            return result
        }
        throw NullPointerException()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // A one-element array serves as the out parameter, because decodeString returns only
        // through result[0].
        val prefix = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) is -16777216, so the offset argument is 0.
        decodeString("", -16777216 - Color.rgb(0, 0, 0), prefix)
        sb.append((prefix[0] as String).intern()).append(keyText)
        val separator = arrayOfNulls<Any>(1)
        // getPackedPositionChild(0L) returns -1, so the offset argument here is also 0.
        decodeString("", ExpandableListView.getPackedPositionChild(0L) + 1, separator)
        // The builder with the separator appended, valueText and ')' go to t.q, whose result is
        // returned.
        val text = t.q(sb.append((separator[0] as String).intern()), valueText, ')')
        ticketOffset = (ticketPhase + 97) % 128
        return text
    }

    companion object {
        private var stringTable: ByteArray? = null
        private var tableKey: Int = 0

        private var xorKey: Long
        private var ticketOffset: Int
        private var ticketPhase: Int
        private var ticketCounter: Int
        private var ticketStep: Int

        init {
            ticketOffset = 0
            ticketPhase = 1
            ticketCounter = 0
            ticketStep = 1
            xorKey = -4048302480476751903
            initTable()
        }

        // Builds a short name from the byte table, starting at the given offset.
        private fun unpackName(
            offset: Byte,
            count: Int,
            seed: Int
        ): String {
            // With count 0, result holds one byte, 99 - seed, and the loop returns before reading
            // bs. The one-argument-offset String constructor maps each byte to a char whose high
            // byte is zero.
            val bs = stringTable
            var position = offset + 4
            val scaled = count * 4
            var current = 99 - seed
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            if (bs == null) {
                current = position + last
            }
            var index = 0
            while (true) {
                result[index] = current.toByte()
                position++
                val next = index + 1
                if (index == last) {
                    return java.lang.String(result, 0).toString()
                }
                current = bs!![position] + current
                index = next
            }
        }

        private fun initTable() {
            // stringTable is replaced with an empty array, which unpackName indexes only when
            // count is nonzero.
            stringTable = ByteArray(0)
            tableKey = 197
        }

        // Decrypts the given text; each character after the 4-char header is decoded through reflectively resolved methods.
        private fun decodeString(s: String, offset: Int, result: Array<Any?>) {
            val step = ticketStep + 21
            ticketCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            val chars = s.toCharArray()
            val state = CharDecoder()
            val decrypted = CharDecoder.decrypt(xorKey xor -0x788e8b59c47ca3e9L, chars, offset)
            // The first four decrypted chars form a header. They serve as rolling keys and are
            // left out of the output.
            state.position = 4
            var currentPos: Int
            while (state.position < decrypted.size) {
                currentPos = state.position
                ticketCounter = (ticketStep + 95) % 128
                state.base = currentPos - 4
                val out = decrypted[currentPos]
                // Each char is XORed with the header char at position mod 4. For example, position
                // 6 uses header char 2.
                val key = decrypted[currentPos % 4].code.toLong()
                val chain1 = out.code.toLong() xor key
                val chain2 = state.base.toLong()
                val chain3 = xorKey
                try {
                    val array = arrayOfNulls<Any>(3)
                    array[2] = chain3
                    array[1] = chain2
                    array[0] = chain1
                    // Each method is looked up through Reflector.find only when the cache has no
                    // entry for its id.
                    var decodeMethod = Reflector.cached(54751318)
                    if (decodeMethod == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        decodeMethod = Reflector.find(
                            2032 - Color.green(0),
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 33064).toChar(),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 36,
                            874391935,
                            false,
                            unpackName(-1, 0, 1),
                            arrayOf<Class<*>>(
                                java.lang.Long.TYPE,
                                java.lang.Long.TYPE,
                                java.lang.Long.TYPE
                            )
                        )
                    }
                    // The decoded char replaces the original in place, so later output reads the
                    // rewritten array.
                    decrypted[currentPos] = (decodeMethod as Method).invoke(null, *array) as Char

                    // Nothing else in the loop changes state.position, so the loop advances only
                    // through this invoked method.
                    var advanceMethod = Reflector.cached(-402909552)
                    if (advanceMethod == null) {
                        advanceMethod = Reflector.find(
                            4239 - TextUtils.indexOf("", '0', 0),
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 8072).toChar(),
                            58 - View.getDefaultSize(0, 0),
                            -794734663,
                            false,
                            unpackName(-1, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (caught: Throwable) {
                    // Reflective calls wrap failures, so the underlying cause is rethrown when one
                    // exists.
                    throw caught.cause ?: caught
                }
            }
            // The output skips the four header chars. For example, a 10-char array yields 6 chars.
            result[0] = String(decrypted, 4, decrypted.size - 4)
        }
    }
}
