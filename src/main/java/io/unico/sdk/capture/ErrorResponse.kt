/*
 * ErrorResponse holds a code and a message read from JSON by the Gson field names, with equality
 * and hashing over both fields. Its companion keeps shared mutable counters and a character table
 * that decode turns into text: each table character goes through a method resolved by reflection,
 * a slice is copied out, then optionally transformed per salt byte, rotated, reversed and shifted,
 * and written into a one-slot output array. buildName builds the names used for those reflective
 * lookups from keyBytes, which the companion's init sets through initKeys before anything else
 * runs. toString puts two decoded pieces around code and message.
 */
package io.unico.sdk.capture

import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Both fields default to empty strings when the class is built without arguments, and both take
 * part in equals, hashCode and toString.
 */
class ErrorResponse(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("message")
    val message: String = "",
) {
    companion object {
        /**
         * Supplies the per-step increments that buildName adds to its running byte value; initKeys
         * sets it to an empty array.
         */
        private var keyBytes: ByteArray? = null
        private var keySeed: Int = 0

        /**
         * passCount and passState update each other during decode, and every update takes the
         * result modulo 128, so they stay in 0..127.
         */
        private var passCount: Int = 0

        private var passState: Int = 1

        /**
         * flagA and flagB are shared by every instance and are rewritten modulo 128 by equals,
         * hashCode and toString.
         */
        private var flagA: Int = 0

        private var flagB: Int = 1

        /**
         * The source table that decode copies its slice from; it is empty after init.
         */
        private var seedChars: CharArray? = null

        /**
         * Runs once when the companion is first loaded, so initKeys has set keyBytes before any
         * decode or buildName call.
         */
        init {
            initKeys()
            passCount = 0
            passState = 1
            flagA = 0
            flagB = 1
            seedChars = charArrayOf()
        }

        // Decodes a slice of the character table; the result is stored in outResult[0].
        private fun decode(seed: IntArray, reverseFlag: Boolean, salt: String?, outResult: Array<Any?>) {
            // The salt becomes ISO-8859-1 bytes, one byte per character, so params[position] lines
            // up with the slice position; a null salt skips the masking pass.
            val params = if (salt != null) {
                val round = passCount + 121
                passState = round % 128
                if (round % 2 == 0) {
                    salt.toByteArray(Charsets.ISO_8859_1)
                    throw NullPointerException()
                }
                salt.toByteArray(Charsets.ISO_8859_1)
            } else {
                null
            }
            val string = IndexHolder()
            // seed layout as the code uses it: [0] start offset into the table, [1] slice length,
            // [2] amount subtracted from each character, [3] left-rotation count.
            val dataLength: Int = seed.get(0)
            val code: Int = seed.get(1)
            val sectionSize = seed.get(2)
            val rotateAmount = seed.get(3)
            var data = seedChars
            val intType = Int::class.javaPrimitiveType

            // Each table character is mapped through a method that takes an int and returns a
            // Char; the method is taken from MethodCache by its int key and resolved only when the
            // lookup returns null.
            if (data != null) {
                val converted = CharArray(data.size)
                for (i in data.indices) {
                    val source = data[i]
                    converted[i] = try {
                        var method = MethodCache.lookup(432053339)
                        if (method == null) {
                            val floatValue = TypedValue.complexToFloat(0)
                            val friction = ViewConfiguration.getScrollFriction()
                            val marker: Byte = -1
                            method = MethodCache.resolve(
                                1953 - TextUtils.indexOf("", "", 0),
                                (if (floatValue > 0f) 1 else if (floatValue == 0f) 0 else -1).toChar(),
                                (if (friction > 0f) 1 else if (friction == 0f) 0 else -1) + 37,
                                782091634,
                                false,
                                buildName(56, marker, (marker + 1).toByte()),
                                arrayOf<Class<*>?>(intType),
                            )
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause so callers see the exception thrown inside the
                        // invoked method instead of the reflection wrapper around it.
                        throw e.cause ?: e
                    }
                }
                data = converted
            }

            var header = CharArray(code)
            // Copies code characters starting at index dataLength, so dataLength plus code must
            // not exceed the table size.
            System.arraycopy(data, dataLength, header, 0, code)

            // Apply masking pattern from salt bytes
            if (params != null) {
                val source = header
                val masked = CharArray(code)
                string.index = 0
                var prevChar = 0.toChar()

                // For each position, a salt byte of 1 picks one two-argument method and any other
                // value picks another; both take the current character and the previous output
                // character, so each output depends on the one before it, starting from character
                // 0.
                while (true) {
                    val position = string.index
                    if (position >= code) {
                        passState = (passCount + 49) % 128
                        break
                    }
                    passCount = (passState + 9) % 128
                    masked[position] = if (params[position].toInt() == 1) {
                        try {
                            var method = MethodCache.lookup(1683182008)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val marker: Byte = 0
                                val next = (marker - 1).toByte()
                                method = MethodCache.resolve(
                                    3593 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    View.resolveSizeAndState(0, 0, 0).toChar(),
                                    TextUtils.getOffsetBefore("", 0) + 55,
                                    1393428625,
                                    false,
                                    buildName(marker.toShort(), next, (next + 1).toByte()),
                                    arrayOf<Class<*>?>(intType, intType),
                                )
                            }
                            (method as Method).invoke(null, source[position].code, prevChar.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        try {
                            var method = MethodCache.lookup(1834798806)
                            if (method == null) {
                                val marker: Byte = -1
                                method = MethodCache.resolve(
                                    TextUtils.indexOf("", "", 0, 0) + 2261,
                                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 26354).toChar(),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 36,
                                    1510053887,
                                    false,
                                    buildName(55, marker, (marker + 1).toByte()),
                                    arrayOf<Class<*>?>(intType, intType),
                                )
                            }
                            (method as Method).invoke(null, source[position].code, prevChar.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The character just written becomes the previous character for the next
                    // position.
                    prevChar = masked[string.index]

                    // Nothing else in this loop changes string.index, so the loop ends only
                    // through this call, which receives the index holder as both arguments.
                    try {
                        var method = MethodCache.lookup(-889310967)
                        if (method == null) {
                            val marker: Byte = -1
                            method = MethodCache.resolve(
                                3846 - ((Process.getThreadPriority(0) + 20) shr 6),
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                57 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                -39622624,
                                false,
                                buildName(49, marker, (marker + 1).toByte()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, string, string)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                header = masked
            }

            // Apply rotation if rotateAmount is positive
            if (rotateAmount > 0) {
                // Rotates left by rotateAmount, which must not exceed code; for example, with code
                // 5 and rotateAmount 2, "abcde": "ab" moves to positions 3..4 and "cde" to 0..2,
                // giving "cdeab".
                var rotateTemp = CharArray(code)
                System.arraycopy(header, 0, rotateTemp, 0, code)
                System.arraycopy(rotateTemp, 0, header, code - rotateAmount, rotateAmount)
                System.arraycopy(rotateTemp, rotateAmount, header, 0, code - rotateAmount)
            }

            // Reverse the data if reverseFlag is true
            if (reverseFlag) {
                // Writes the characters in reverse order into a fresh array, so "cdeab" becomes
                // "baedc".
                var reverseTemp = CharArray(code)
                string.index = 0
                while (string.index < code) {
                    passState = (passCount + 121) % 128
                    reverseTemp[string.index] = header[code - string.index - 1]
                    string.index++
                }
                header = reverseTemp
            }

            // Apply sectionSize shifting if positive
            if (sectionSize > 0) {
                // Subtracts seed[2] from every character, for example 'd' minus 3 gives 'a'; this
                // step runs only when that value is positive.
                string.index = 0
                while (string.index < code) {
                    header[string.index] = header[string.index] - seed[2]
                    string.index++
                }
            }

            // Store the decoded string
            outResult[0] = String(header)
        }

        // Builds a reflective method name from keyBytes.
        private fun buildName(offset: Short, start: Byte, half: Byte): String {
            // The result has half * 2 + 1 bytes. The first byte is 122 minus offset, plus the
            // length when keyBytes is null, and each later byte adds keyBytes at an index that
            // starts at start + 5. With half 0 the loop returns after one byte and never reads
            // keyBytes.
            var index = start + 4
            var value = 122 - offset
            val length = half * 2 + 1
            val source = keyBytes
            val result = ByteArray(length)
            var position = 0
            if (source == null) {
                value += length
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                index++
                if (next == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += source!![index]
                position = next
            }
        }

        // Initialize key-related properties
        @JvmStatic
        fun initKeys() {
            // Gives keyBytes and keySeed their starting values; the companion's init calls this
            // first.
            keyBytes = byteArrayOf()
            keySeed = 90
        }

    }
    /**
     * Returns true at once for the same reference; otherwise two ErrorResponse values are equal
     * only when code and message both match.
     */
    override fun equals(other: Any?): Boolean {
        var round = flagB
        flagA = (round + 65) % 128

        if (this === other) return true
        if (other !is ErrorResponse) {
            round += 107
            flagA = round % 128
            return round % 2 != 0
        }

        if (code != other.code) {
            flagB = (flagA + 109) % 128
            return false
        }
        if (message != other.message) return false

        return true
    }

    /**
     * Combines the two field hashes as 31 * code.hashCode() + message.hashCode(), using the same
     * fields that equals compares.
     */
    override fun hashCode(): Int {
        flagA = (flagB + 55) % 128
        val result = code.hashCode()
        val hash = 31 * result + message.hashCode()
        val round = flagA + 101
        flagB = round % 128
        if (round % 2 == 0) {
            val unused = 58 / 0
        }
        return hash
    }

    /**
     * Appends a decoded prefix, then code, then a decoded separator, and passes the builder,
     * message and ')' to t.q, whose result is returned.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val prefixSeed = intArrayOf()
        val prefixOut = arrayOfNulls<Any?>(1)
        decode(prefixSeed, true, "", prefixOut)
        val withCode = builder.append((prefixOut[0] as String).intern()).append(code)
        val separatorSeed = intArrayOf()
        val separatorOut = arrayOfNulls<Any?>(1)
        decode(separatorSeed, true, null, separatorOut)
        val text = t.q(withCode.append((separatorOut[0] as String).intern()), message, ')')
        flagA = (flagB + 47) % 128
        return text
    }
}
