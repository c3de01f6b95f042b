/*
 * Holds two mutable strings as a value pair with equality, hashing and a bracketed text form; the
 * companion object supplies the text decoding behind that form. The toString method asks decrypt
 * for the prefix and separator strings. Decrypt expands a char buffer, rewrites each payload char
 * through two reflectively resolved methods, and returns the text after the four-char key. Each
 * method also steps the shared stateFlag and flagIndex counters, whose parity picks branches, so
 * those counters must keep their parities for the results to stay stable.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

class StringPair(@JvmField var first: String = "", @JvmField var second: String = "") {
    override fun equals(other: Any?): Boolean {
        // With stateFlag even, (even + 17) % 128 is odd, so flagIndex stays odd after this step.
        flagIndex = (stateFlag + 17) % 128
        if (this === other) {
            stateFlag = (flagIndex + 103) % 128
            return true
        }
        if (other !is StringPair) {
            return false
        }
        if (this.first != other.first) {
            return false
        }
        // The first strings already match here, so only the second strings decide the result.
        if (this.second != other.second) {
            // stateFlag is even, so counter is odd, for example 0 + 31 = 31, and a mismatch in
            // second returns false.
            val counter = stateFlag + 31
            flagIndex = counter % 128
            return counter % 2 == 0
        }
        return true
    }

    override fun hashCode(): Int {
        // counter is always odd, for example 0 + 89 = 89, so the usual 31-based combination below
        // is the one returned.
        val counter = stateFlag + 89
        flagIndex = counter % 128
        if (counter % 2 == 0) {
            return (first.hashCode() + 74) ushr second.hashCode()
        }
        return second.hashCode() + first.hashCode() * 31
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val prefix = arrayOfNulls<Any>(1)
        // The sign of the elapsed-since-boot clock is 1 whenever that clock is positive.
        decrypt("", SystemClock.elapsedRealtimeNanos().sign, prefix)
        builder.append((prefix[0] as String).intern()).append(first)
        val separator = arrayOfNulls<Any>(1)
        // indexOf finds no '0' in an empty string and gives -1, so the argument is 1.
        decrypt("", -TextUtils.indexOf("", '0'), separator)
        // The result reads prefix, first, separator, second and a closing parenthesis.
        builder.append((separator[0] as String).intern()).append(second).append(')')
        val result = builder.toString()
        val counter = flagIndex + 25
        stateFlag = counter % 128
        // Never taken: flagIndex is always odd, so the sum is even
        if (counter % 2 != 0) {
            val trap = 41 / 0
        }
        return result
    }

    companion object {
        private var tableSeed = 175

        private var decodeTable: ByteArray? = ByteArray(0)
        private var stateCounter: Int = 0

        private var stateIndex = 1

        // These counters only feed parity checks; stateFlag stays even and flagIndex odd
        private var stateFlag = 0

        private var flagIndex = 1
        private var sessionKey = 8066023822314457684L

        private fun decrypt(s: String?, j: Int, objArr: Array<Any?>) {
            val cArr: CharArray?
            if (s != null) {
                stateIndex = (stateCounter + 63) % 128
                cArr = s.toCharArray()
                stateCounter = (stateIndex + 3) % 128
            } else {
                cArr = null
            }
            val geolocation = Geolocation()
            // The first four chars of the buffer form the key and are left out of the result
            val buffer = Geolocation.prepareChars(sessionKey xor -0x788e8b59c47ca3e9L, cArr, j)
            geolocation.position = 4
            stateCounter = (stateIndex + 109) % 128
            while (geolocation.position < buffer.size) {
                val current = geolocation.position
                stateCounter = (stateIndex + 89) % 128
                val payloadIndex = current - 4
                geolocation.payloadIndex = payloadIndex
                // Each payload char is XORed with one of the four key chars, chosen cyclically by
                // position % 4.
                val mixed = (buffer[current].code xor buffer[current % 4].code).toLong()
                val offset = payloadIndex.toLong()
                try {
                    // Resolved methods are cached under an integer id, so resolution runs only on
                    // a cache miss.
                    var decodeMethod = ReflectionCache.getCached(54751318)
                    if (decodeMethod == null) {
                        val scrollOffset = 2032 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val id = (ExpandableListView.getPackedPositionChild(0L) + 33066).toChar()
                        val deadCharOffset = KeyEvent.getDeadChar(0, 0) + 36
                        val head = decodeTable!![0]
                        val shifted = (head - 1).toByte()
                        decodeMethod = ReflectionCache.resolveMethod(
                            scrollOffset,
                            id,
                            deadCharOffset,
                            874391935,
                            false,
                            decodeString(shifted, shifted.toInt(), head.toShort()),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java)
                        )
                    }
                    // The decoded char overwrites the buffer slot in place, at its absolute
                    // position, including the four-char key offset.
                    buffer[current] = (decodeMethod as Method).invoke(null, mixed, offset, sessionKey) as Char

                    var advanceMethod = ReflectionCache.getCached(-402909552)
                    if (advanceMethod == null) {
                        val capsOffset = TextUtils.getCapsMode("", 0, 0) + 4240
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val id = (8073 - uptimeMillis.sign).toChar()
                        val greenOffset = 58 - Color.green(0)
                        val shifted = (decodeTable!![0] - 1).toByte()
                        advanceMethod = ReflectionCache.resolveMethod(
                            capsOffset,
                            id,
                            greenOffset,
                            -794734663,
                            false,
                            decodeString(shifted, shifted.toInt(), shifted.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, geolocation, geolocation)
                } catch (th: Throwable) {
                    // Reflection wraps thrown errors, so the underlying cause is rethrown when one
                    // exists.
                    throw th.cause ?: th
                }
            }
            objArr[0] = String(buffer, 4, buffer.size - 4)
        }

        private fun decodeString(seed: Byte, decr: Int, key: Short): String {
            // The output length is 1 - 2 * decr, so decr = -2 gives 5 chars and decr = 0 gives 1
            // char.
            val length = 1 - decr * 2
            var dataIndex = seed * 2 + 4
            var value = 99 - key
            val table = decodeTable
            val chars = ByteArray(length)
            var step: Int
            var position: Int

            // Decode the string using the table
            if (table == null) {
                // Without a table, the running value starts at the data index and each step
                // subtracts the length itself.
                value = dataIndex
                step = length
                position = 0
            } else {
                position = 1
                // With a table, the first char is 99 - key, and each later char subtracts the
                // table byte just read from the previous value.
                chars[0] = value.toByte()
                // A length of 1 returns here before any table byte is read.
                if (position == length) {
                    return String(chars, Charsets.ISO_8859_1)
                }
                step = table[dataIndex].toInt()
            }
            while (true) {
                dataIndex++
                value -= step
                chars[position++] = value.toByte()
                if (position == length) {
                    break
                }
                // dataIndex has already moved forward, so each step uses the next table byte.
                step = table!![dataIndex].toInt()
            }

            // Return the decoded string
            return String(chars, Charsets.ISO_8859_1)
        }
    }
}
