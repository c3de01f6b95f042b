/*
 * Holds an activation's identifiers as a data class for Gson, with equality and hash over all four
 * properties and a text form built from labels decoded at runtime. In the companion, decodeString
 * gets a character table and a key through methods found via ReflectionCache. It then reads its
 * input from the last element to the first, maps each element through the table, subtracts the key
 * and stores the finished string in result[0]. decodeText builds some of the lookup arguments from
 * keyBytes, which initKeys sets from the companion's init block. equals, hashCode, toString and
 * decodeString all update the shared counters modulo 128.
 */
package io.unico.internal

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Each property is serialized under a JSON key equal to its own name, and increment defaults to 1
 * when the constructor is not given one.
 */
internal data class ActivationRecord(
    @SerializedName("activationId") val activationId: String,
    @SerializedName("productId") val productId: String,
    @SerializedName("accountId") val accountId: String,
    @SerializedName("increment") private val increment: Int = 1
) {

    companion object {
        private var keyBytes: ByteArray? = null
        private var keyOffset: Int = 0

        /**
         * Companion initializers and init blocks run in source order, so keyBytes and keyOffset
         * are declared before initKeys runs, and the counters and charTable get their initial
         * values afterwards.
         */
        init {
            initKeys()
        }

        private var counterA = 0
        private var counterB = 1
        private var counterC = 0
        private var counterD = 1
        private var charTable: CharArray? = charArrayOf()
        /**
         * Argument to the reflectively resolved method whose Int result is the key subtracted from
         * every table character in decodeString.
         */
        private var seedKey = 1905836580
        /**
         * Both flags start true, so decodeString takes the byte path and returns from it. The char
         * path runs only when useBytesBranch is false, and the int-array path only when both flags
         * are false.
         */
        private var useCharsBranch = true
        private var useBytesBranch = true

        @JvmStatic
        fun initKeys() {
            // decodeText reads keyBytes only when halfLength is above zero, and every call shown
            // passes 0.
            keyBytes = byteArrayOf()
            keyOffset = 104
        }

        // Decodes an encoded string into result[0], using a reflectively decoded character table and key.
        private fun decodeString(shift: Int, s: String?, nullArr: IntArray?, arg: String?, result: Array<Any?>) {
            counterB = (counterA + 107) % 128
            val bytes = arg?.toByteArray(charset(""))
            val chars = if (s != null) {
                val next = counterA + 25
                counterB = next % 128
                if (next % 2 == 0) {
                    s.toCharArray()
                    throw NullPointerException()
                }
                s.toCharArray()
            } else {
                null
            }
            val cursor = DecodeCursor()
            var table = charTable
            // The table is decoded element by element through a resolved method that takes an Int
            // and returns a Char; when charTable is null this step is skipped.
            if (table != null) {
                counterA = (counterB + 43) % 128
                val decodedTable = CharArray(table.size)
                for (index in table.indices) {
                    val value = table[index]
                    val charValue = try {
                        // When lookup yields null for the id, resolve is called with that id,
                        // arguments computed from platform calls, and a signature of one Int
                        // parameter.
                        val method = ReflectionCache.lookup(1974738738) ?: run {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            ReflectionCache.resolve(
                                (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                                Process.getGidForName("") + 35,
                                280 - Gravity.getAbsoluteGravity(0, 0),
                                -1062082454, false, "", arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, value.code) as Char
                    } catch (t: Throwable) {
                        // Method.invoke wraps anything the target throws in
                        // InvocationTargetException, so the cause is rethrown to surface the real
                        // exception; a throwable without a cause is rethrown as is.
                        throw t.cause ?: t
                    }
                    decodedTable[index] = charValue
                }
                counterB = (counterA + 111) % 128
                table = decodedTable
            }
            val key = try {
                val method = ReflectionCache.lookup(391397088) ?: ReflectionCache.resolve(
                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                    37 - Color.argb(0, 0, 0, 0),
                    1194 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    -1571698248, false, decodeText(0, -1, 0), arrayOf<Class<*>>(Int::class.java)
                )
                (method as Method).invoke(null, seedKey) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

            // Output position i takes bytes[length - 1 - i], which reverses the input: for three
            // bytes, decoded[0] comes from bytes[2] and decoded[2] from bytes[0]. Each byte plus
            // shift indexes the table, and the key is then subtracted from that character.
            if (useBytesBranch) {
                cursor.length = bytes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    val length = cursor.length
                    if (index >= length) {
                        result[0] = String(decoded)
                        return
                    }
                    decoded[index] = (table!![bytes[length - 1 - index] + shift].code - key).toChar()
                    // Advances the cursor
                    try {
                        // The cursor is passed as both arguments, and the resolved method must
                        // advance cursor.index, because this loop never increments it itself.
                        val method = ReflectionCache.lookup(-230291716) ?: run {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            ReflectionCache.resolve(
                                ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar(),
                                35 - TextUtils.indexOf("", "", 0, 0),
                                1944 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                1195635108, false, decodeText(0, -1, 1),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }

            // Same reversal as the byte path, but here shift is subtracted from each character
            // code before indexing the table, rather than added.
            if (useCharsBranch) {
                cursor.length = chars!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    var length = cursor.length
                    if (index >= length) {
                        result[0] = String(decoded)
                        return
                    }
                    counterA = (counterB + 53) % 128
                    length--
                    decoded[index] = (table!![chars[length - index].code - shift].code - key).toChar()
                    // Advances the cursor
                    try {
                        val method = ReflectionCache.lookup(-230291716) ?: run {
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            ReflectionCache.resolve(
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar(),
                                35 - View.resolveSize(0, 0),
                                1944 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                1195635108, false, decodeText(0, -1, 1),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }

            // Fallback over an int array, reversed the same way. Unlike the two paths above, this
            // loop advances cursor.index itself instead of through a reflective call.
            cursor.length = nullArr!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (true) {
                var index = cursor.index
                var length = cursor.length
                if (index >= length) {
                    break
                }
                length--
                decoded[index] = (table!![nullArr[length - index] - shift].code - key).toChar()
                index++
                cursor.index = index
            }
            result[0] = String(decoded)
        }

        // Builds a short string from keyBytes, starting from the given seed.
        private fun decodeText(halfLength: Int, keyIndex: Byte, seed: Short): String {
            // Produces halfLength * 2 + 1 characters. The first is seed * 2 + 113 truncated to a
            // byte, and each later one adds the next keyBytes element, starting at keyIndex + 5.
            // With halfLength 0 the loop stops after one character and never reads keyBytes.
            val length = halfLength * 2
            val key = keyBytes
            var value = seed * 2 + 113
            var index = keyIndex + 4
            val decoded = ByteArray(length + 1)
            var position = -1
            // A null keyBytes adds length to the starting value.
            if (key == null) {
                value += length
            }
            while (true) {
                position++
                decoded[position] = value.toByte()
                if (position == length) {
                    // Masking with 0xff maps negative bytes to chars 128 to 255 instead of
                    // sign-extending them.
                    return String(CharArray(decoded.size) { (decoded[it].toInt() and 0xff).toChar() })
                }
                index++
                value += key!![index]
            }
        }
    }

    /**
     * Identity short-circuits to true, and a non-ActivationRecord gives false; otherwise the
     * properties are compared in declaration order and the first difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            counterD = (counterC + 57) % 128
            return true
        }

        if (other !is ActivationRecord) {
            counterD = (counterC + 13) % 128
            return false
        }

        if (activationId != other.activationId) {
            return false
        }
        if (productId != other.productId) {
            return false
        }
        if (accountId != other.accountId) {
            return false
        }
        if (increment != other.increment) {
            counterC = (counterD + 53) % 128
            return false
        }
        return true
    }

    /**
     * Combines the four properties with the multiplier 31. For example, with all three string hash
     * codes at 0 and increment 1, the steps give 0, 0, 0, then 31 * 0 + 1 = 1.
     */
    override fun hashCode(): Int {
        counterD = (counterC + 33) % 128
        var result = activationId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + accountId.hashCode()
        result = 31 * result + increment
        val next = counterD + 103
        counterC = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Builds label, value pairs for the four properties and ends with ')'. Each label comes from
     * decodeString with null char and int-array sources and an empty byte source, so only the
     * shift differs between the four calls.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val first = arrayOfNulls<Any>(1)
        decodeString(
            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 126,
            null, null, "", first
        )
        // intern() makes equal decoded labels share one String instance.
        sb.append((first[0] as String).intern()).append(activationId)
        val second = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getTouchSlop() shr 8) + 127, null, null, "", second)
        sb.append((second[0] as String).intern()).append(productId)
        val third = arrayOfNulls<Any>(1)
        decodeString(127 - View.resolveSize(0, 0), null, null, "", third)
        sb.append((third[0] as String).intern()).append(accountId)
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val fourth = arrayOfNulls<Any>(1)
        decodeString(
            127 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
            null, null, "", fourth
        )
        val s = sb.append((fourth[0] as String).intern()).append(increment).append(')').toString()

        val next = counterD + 99
        counterC = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return s
    }
}
