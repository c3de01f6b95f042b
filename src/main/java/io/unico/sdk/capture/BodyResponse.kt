/*
 * Holds a Gson-mapped response whose single field is the JSON "body" object, and supplies its
 * accessor, equality, hash and text form. The companion object keeps shared mutable counters
 * (stateLow, stateHigh, focusIndex, focusCounter). Every instance method and decrypt update these
 * counters, so their values depend on the order of earlier calls. toString builds its prefix
 * through decrypt. decrypt turns a key array, a flag string and a character table into text: it
 * applies per-character transforms fetched through ReflectionCache, then optional rotation,
 * reversal and subtraction. decodeString produces the method names those lookups need from
 * byteTable.
 */
package io.unico.sdk.capture

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration

import com.google.gson.annotations.SerializedName

import java.lang.reflect.Method

/**
 * Instances come from Gson deserialization, and body has no other setter, so it stays null unless
 * the JSON carries a body key.
 */
class BodyResponse {

    /**
     * The init block below resets all static state when the class loads, so counters and tables
     * start from fixed values on first use.
     */
    companion object {
        private var stateLow: Int = 0
        private var stateHigh: Int = 1
        /**
         * Source character table for decrypt; when non-null, each char is first mapped through a
         * reflected one-argument method, and keyChars itself is never replaced by the result.
         */
        private var keyChars: CharArray? = CharArray(0)

        // Decodes an obfuscated string and stores the text in result[0].
        private fun decrypt(keys: IntArray, reverse: Boolean, input: String?, result: Array<Any?>) {
            // Per-position flags: a byte equal to 1 selects the first two-argument transform and
            // any other byte selects the second; a null input skips that whole pass.
            val extArray = input?.toByteArray(charset("ISO-8859-1"))
            // Shared position for the passes below; the flag pass advances it only through the
            // reflected call near its end, while the reverse and shift passes step it directly.
            val cursor = DecodeCursor()

            // keys must hold at least four entries (slice offset, output length, subtrahend,
            // rotation amount); a shorter array throws ArrayIndexOutOfBoundsException here.
            val charOffset = keys[0]
            val realLength = keys[1]
            val shift = keys[2]
            val rotation = keys[3]

            var charData: CharArray? = keyChars
            val intClass = Int::class.javaPrimitiveType!!

            if (charData != null) {
                val size = charData.size
                val decoded = CharArray(size)
                for (index in 0 until size) {
                    stateLow = (stateHigh + 109) % 128
                    val current = charData[index]
                    val value: Char
                    try {
                        val args = arrayOf<Any?>(current.code)
                        // The Method is looked up by id in ReflectionCache and loaded only when
                        // the cache returns null, so later calls reuse the cached instance.
                        var method: Any? = ReflectionCache.cached(432053339)
                        if (method == null) {
                            val first = TextUtils.lastIndexOf("", '0', 0) + 1954
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val second = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            val third = 38 - TextUtils.getOffsetAfter("", 0)
                            method = ReflectionCache.load(first, second, third, 782091634, false,
                                decodeString(0, 0x38, 0), arrayOf<Class<*>>(intClass))
                        }
                        value = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures in InvocationTargetException; rethrowing the
                        // cause surfaces the transform's own exception instead of the wrapper.
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                }
                charData = decoded
            }

            var block = CharArray(realLength)
            // charOffset + realLength must not exceed the table size, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(charData, charOffset, block, 0, realLength)

            if (extArray != null) {
                val block2 = CharArray(realLength)
                cursor.index = 0
                // running carries the previous output char into each transform, chaining every
                // position to the one before it; the first position sees the null character.
                var running = '\u0000'
                while (true) {
                    val position = cursor.index
                    if (position >= realLength) {
                        break
                    }
                    if (extArray[position].toInt() == 1) {
                        val current = block[position]
                        val value: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = running.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.cached(1683182008)
                            if (method == null) {
                                val first = 3593 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                                val second = (TextUtils.indexOf("", '0') + 1).toChar()
                                val third = 55 - View.MeasureSpec.getMode(0)
                                method = ReflectionCache.load(first, second, third, 1393428625, false,
                                    decodeString(0, 0, 0), arrayOf<Class<*>>(intClass, intClass))
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        block2[position] = value
                    } else {
                        val current = block[position]
                        val value: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = running.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.cached(1834798806)
                            if (method == null) {
                                val first = TextUtils.indexOf("", "", 0) + 2261
                                val second = ((ViewConfiguration.getLongPressTimeout() shr 16) + 26354).toChar()
                                val third = 36 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                method = ReflectionCache.load(first, second, third, 1510053887, false,
                                    decodeString(0, 0x37, 0), arrayOf<Class<*>>(intClass, intClass))
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        block2[position] = value
                        stateHigh = (stateLow + 95) % 128
                    }
                    // Feeds the char just written forward as the next transform's second argument.
                    running = block2[cursor.index]
                    // The loop relies on this call to move the cursor forward.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method: Any? = ReflectionCache.cached(-889310967)
                        if (method == null) {
                            val first = (ViewConfiguration.getTouchSlop() shr 8) + 3846
                            val second = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            val third = 57 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                            method = ReflectionCache.load(first, second, third, -39622624, false,
                                decodeString(0, byteTable!![1].toInt(), 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    stateHigh = (stateLow + 97) % 128
                }
                block = block2
            }
            // Rotates left by rotation places; with realLength 5 and rotation 2, "abcde" becomes
            // "cdeab", since chars 2..4 move to the front and chars 0..1 to the tail. rotation
            // must not exceed realLength.
            if (rotation > 0) {
                val block3 = CharArray(realLength)
                System.arraycopy(block, 0, block3, 0, realLength)
                val tail = realLength - rotation
                System.arraycopy(block3, 0, block, tail, rotation)
                System.arraycopy(block3, rotation, block, 0, tail)
            }
            // Writes the block in reverse order into a fresh array, so the source chars are never
            // overwritten mid-pass.
            if (reverse) {
                stateHigh = (stateLow + 5) % 128
                val block4 = CharArray(realLength)
                cursor.index = 0
                while (true) {
                    var position = cursor.index
                    if (position >= realLength) {
                        break
                    }
                    stateLow = (stateHigh + 125) % 128
                    block4[position] = block[realLength - position - 1]
                    position++
                    cursor.index = position
                }
                block = block4
            }
            // Subtracts keys[2] (the same value as shift) from each char. The pass starts at index
            // 1 when stateLow + 101 is even and at 0 otherwise; for example, stateLow 1 gives 102,
            // so position 0 is left unchanged.
            if (shift > 0) {
                val next = stateLow + 101
                stateHigh = next % 128
                if (next % 2 == 0) {
                    cursor.index = 1
                } else {
                    cursor.index = 0
                }
                while (true) {
                    val position = cursor.index
                    if (position >= realLength) {
                        break
                    }
                    block[position] -= keys[2]
                    cursor.index = position + 1
                }
            }
            result[0] = String(block)
        }

        /**
         * Builds an ISO-8859-1 string of thirdByte*2+1 bytes. The first byte is 122 - secondByte,
         * and each later byte subtracts the next byteTable entry, read from index 4 - firstByte*3
         * onward. Every call in this class passes thirdByte 0, so each yields a single byte and
         * the loop returns before reading the table.
         */
        private fun decodeString(firstByte: Short, secondByte: Int, thirdByte: Byte): String {
            var offset = 122 - secondByte
            var blocks = 4 - firstByte * 3
            val lastIndex = thirdByte * 2
            val table = byteTable
            val empty = ByteArray(lastIndex + 1)
            var count = 0

            // Without a table, offset becomes lastIndex minus the start index and reading would
            // begin one entry later.
            if (table == null) {
                val byteCount = blocks
                blocks++
                offset = lastIndex - byteCount
            }
            while (true) {
                empty[count] = offset.toByte()
                if (count == lastIndex) {
                    return String(empty, Charsets.ISO_8859_1)
                }
                count++
                val delta = table!![blocks]
                blocks++
                offset += -delta
            }
        }

        /**
         * Advanced modulo 128 by each instance method together with focusCounter; the parity of
         * their sums chooses branches in equals, hashCode, body and toString.
         */
        private var focusIndex = 0
        private var byteTable: ByteArray? = null
        private var initValue = 0
        private var focusCounter = 1

        @JvmStatic
        fun initByteTable() {
            byteTable = ByteArray(0)
            initValue = 14
        }

        /**
         * Runs once at class load, after the property initializers declared above it, so these
         * assignments are the effective starting values.
         */
        init {
            initByteTable()
            stateLow = 0
            stateHigh = 1
            focusIndex = 0
            focusCounter = 1
            keyChars = CharArray(0)
        }
    }


    /**
     * Filled by Gson from the JSON key "body"; null when that key is absent.
     */
    @SerializedName("body")
    private val body: BodyContent? = null

    override fun equals(that: Any?): Boolean {
        val next = focusCounter + 3
        var reduced = next % 128
        focusIndex = reduced
        if (next % 2 != 0) {
            70 / 0
        }
        // For the same instance, the result is whether focusCounter plus 15 is odd, computed
        // before reducing it modulo 128.
        if (this === that) {
            reduced += 15
            focusCounter = reduced % 128
            return reduced % 2 != 0
        }
        if (that !is BodyResponse) {
            return false
        }
        // Kotlin == calls BodyContent.equals and treats two null bodies as equal.
        if (this.body != that.body) {
            focusIndex = (focusCounter + 23) % 128
            return false
        }
        val last = focusCounter + 79
        focusIndex = last % 128
        if (last % 2 != 0) throw NullPointerException()
        return true
    }

    override fun hashCode(): Int {
        focusIndex = (focusCounter + 63) % 128
        // body!! throws NullPointerException when the JSON had no body, so hashCode requires a
        // populated instance.
        val result = body!!.hashCode()
        val next = focusIndex + 61
        focusCounter = next % 128
        if (next % 2 == 0) {
            13 / 0
        }
        return result
    }

    /**
     * Returns the parsed body, possibly null; the counter updates around the read do not change
     * the value returned.
     */
    fun body(): BodyContent? {
        val next = focusCounter + 75
        var reduced = next % 128
        focusIndex = reduced
        if (next % 2 != 0) throw NullPointerException()
        val value = body
        reduced += 25
        focusCounter = reduced % 128
        if (reduced % 2 == 0) {
            7 / 0
        }
        return value
    }

    override fun toString(): String {
        val keyBytes: IntArray = intArrayOf()
        val resultArray = arrayOfNulls<Any>(1)
        // Passes an empty key array, reverse false and an empty flag string; decrypt writes its
        // text into resultArray[0], which is read back below.
        decrypt(keyBytes, false, "", resultArray)

        // Interning returns the canonical String instance, so equal prefixes share one object.
        val decryptedString = (resultArray[0] as String).intern()
        // body is rendered through its own toString, or as "null" when absent, followed by a
        // closing parenthesis.
        val orig = decryptedString + body + ")"
        val next = focusIndex + 75
        focusCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return orig
    }
}
