/*
 * Models a capture setting as a fixed triple of origin, environment and optional label, with
 * equality, hashing and text output built on those three values. The getters, equals, hashCode and
 * toString also update two shared counters in the companion object, stepA and stepB, and each
 * update keeps them between 0 and 127 through modulo 128. toString gets the literal pieces of its
 * text from decodeString. decodeString maps a stored character table through methods resolved by
 * MethodRegistry, then applies passphrase mixing, rotation, reversal and subtraction, always in
 * that order. buildKeyString derives the name strings handed to MethodRegistry.load from keyBytes,
 * which initKey sets in the companion's init block before any decoding runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

/**
 * Holds an origin, an environment and an optional label.
 */
class CaptureConfig {
    /**
     * The origin.
     */
    private val originField: Origin

    /**
     * The environment.
     */
    private val environmentField: Environment

    /**
     * The optional label.
     */
    private val labelField: String?

    constructor(origin: Origin, environment: Environment, label: String?) {
        // Values are stored exactly as given; a null label stays null and is later handled
        // separately by equals, hashCode and toString.
        this.originField = origin
        this.environmentField = environment
        this.labelField = label
    }

    /**
     * Reads stepA and writes (stepA + 103) % 128 into stepB; for example, with stepA at 0, stepB
     * becomes 103.
     */
    val origin: Origin
        get() {
            val u = stepA
            val result = originField
            val i = u + 103
            stepB = i % 128
            if (i % 2 == 0) throw NullPointerException() else return result
        }
    /**
     * Advances stepA from stepB by 103 modulo 128; for example, with stepB at 1, stepA becomes
     * 104.
     */
    val environment: Environment
        get() {
            val u = stepB
            val result = environmentField
            stepA = (u + 103) % 128
            return result
        }
    /**
     * Advances stepA from stepB by 29 modulo 128 before returning the stored label.
     */
    val label: String?
        get() {
            val u = stepB
            val result = labelField
            val i = u + 29
            stepA = i % 128
            if (i % 2 != 0) throw NullPointerException() else return result
        }
    /**
     * Checks reference equality first, then the type. Origin and environment are compared by
     * identity (!==), while the label is compared with ==, so two null labels count as equal.
     */
    public override fun equals(other: Any?): Boolean {
        var i = (stepB + 33) % 128
        stepA = i
        if (this === other) {
            return true
        }
        if (other !is CaptureConfig) {
            return false
        }
        val identifier = other as CaptureConfig
        if (originField !== identifier.originField) {
            return false
        }
        if (environmentField !== identifier.environmentField) {
            // The counter update happens only on the path where the environments differ.
            i += 99
            stepB = i % 128
            return false
        }
        if (labelField != identifier.labelField) {
            return false
        }

        return true
    }

    /**
     * Combines the three hashes with the usual multiplier 31: with origin hash h1, environment
     * hash h2 and a null label, the result is 31 * (31 * h1 + h2) + 0. Int overflow wraps
     * silently.
     */
    public override fun hashCode(): Int {
        var result = originField.hashCode()
        result = 31 * result + environmentField.hashCode()
        result = 31 * result + if ((labelField == null)) {
            // A null label contributes 0 to the hash, and only this branch touches the counters.
            stepB = (stepA + 115) % 128
            stepA = (stepB + 63) % 128
            0
        } else labelField.hashCode()
        return result
    }

    /**
     * Fetches three literal pieces through decodeString, each written into a one-element output
     * array. The pieces are appended around origin and environment, and the builder, the label and
     * a closing parenthesis character are then passed to t.q, whose result is returned.
     */
    override fun toString(): String {
        val obj = StringBuilder()
        val indices = intArrayOf()
        val os = arrayOfNulls<Any>(1)
        decodeString(
            indices,
            false,
            "",
            os
        )
        // The cast relies on decodeString putting a String into slot 0 whenever it returns
        // normally; intern() returns the pooled instance of that text.
        val sb = obj.append((os[0] as String).intern())
            .append(this.originField)
        val indices2 = intArrayOf()
        val os2 = arrayOfNulls<Any>(1)
        decodeString(
            indices2,
            false,
            "",
            os2
        )
        val sb2 = sb.append((os2[0] as String).intern())
            .append(this.environmentField)
        val indices3 = intArrayOf()
        val os3 = arrayOfNulls<Any>(1)
        // Unlike the first two calls, this one passes reverse = true, so the reversal stage runs
        // for the third piece.
        decodeString(
            indices3,
            true,
            "",
            os3
        )
        val q: String = t.q(
            sb2.append((os3[0] as String).intern()),
            this.labelField,
            ')'
        )
        val i = stepB + 35
        stepA = i % 128
        if (i % 2 != 0) throw NullPointerException() else return q
    }

    companion object {
        /**
         * keyBytes is the byte source walked by buildKeyString; it stays null until initKey runs.
         */
        private var keyBytes: ByteArray? = null
        private var keySeed = 0
        private var cycleA = 0
        private var cycleB = 1
        private var stepA = 0
        private var stepB = 1
        /**
         * charTable holds the encoded characters that decodeString maps and slices; a null table
         * skips the mapping loop.
         */
        private var charTable: CharArray? = charArrayOf()

        /**
         * Companion property initializers run before this block, so initKey is guaranteed to have
         * set keyBytes before any decodeString call reads it.
         */
        init {
            keySeed = 0
            initKey()
            cycleA = 0
            cycleB = 1
            stepA = 0
            stepB = 1
            charTable = charArrayOf()
        }

        /**
         * data[0] is the start index into the mapped table, data[1] the output length, data[2] the
         * amount subtracted from each character and data[3] the left-rotation count. The decoded
         * text is returned through result[0].
         */
        private fun decodeString(
            data: IntArray,
            reverse: Boolean,
            passphrase: String?,
            result: Array<Any?>
        ) {
            // A null passphrase gives null bytes, and that skips the mixing stage below.
            val passphraseBytes = passphrase?.toByteArray(charset(""))
            val state = IndexHolder()

            val shift = data[0]
            val length = data[1]
            val validation = data[2]
            val offset = data[3]

            var basicString: CharArray? = charTable

            // The primitive int class serves as the parameter type when resolving the methods that
            // take int arguments.
            val clazz = Int::class.javaPrimitiveType!!
            if (basicString != null) {
                // Each table character is passed as an int to a one-argument method. That method
                // is looked up by id, and it is built through load only when find returns null.
                val tempChars = CharArray(basicString.size)

                var i = 0
                while (i < tempChars.size) {
                    val decoded = try {
                        var method = MethodRegistry.find(432053339)
                        if (method == null) {
                            val b: Byte = 0
                            method = MethodRegistry.load(
                                View.getDefaultSize(0, 0) + 1953,
                                Color.green(0).toChar(),
                                38 - (KeyEvent.getMaxKeyCode() shr 16),
                                782091634,
                                false,
                                buildKeyString(b.toInt(), b.toInt(), b.toShort()),
                                arrayOf<Class<*>>(clazz)
                            )
                        }
                        (method as Method).invoke(null, basicString[i].code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the invoked method's underlying cause when one exists, so
                        // callers see the callee's own exception instead of the reflection
                        // wrapper.
                        throw e.cause ?: e
                    }
                    tempChars[i] = decoded
                    i++
                }

                basicString = tempChars
            }

            // Copies length characters starting at shift; System.arraycopy throws
            // IndexOutOfBoundsException if shift + length exceeds the table size.
            var tempChars = CharArray(length)
            System.arraycopy(
                basicString,
                shift,
                tempChars,
                0,
                length
            )

            if (passphraseBytes != null) {
                cycleA = (cycleB + 111) % 128
                val tempBuffer = CharArray(length)
                state.index = 0
                var c = '\u0000'
                while (true) {
                    val index = state.index
                    if (index >= length) {
                        tempChars = tempBuffer
                        break
                    }
                    if (passphraseBytes[index].toInt() == 1) {
                        cycleB = (cycleA + 107) % 128
                        val current = tempChars[index]
                        tempBuffer[index] = try {
                            var method = MethodRegistry.find(1683182008)
                            if (method == null) {
                                val b: Byte = 0
                                method = MethodRegistry.load(
                                    3593 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                    (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                    54 + ViewConfiguration.getScrollFriction().compareTo(0.0f),
                                    1393428625,
                                    false,
                                    buildKeyString(
                                        56,
                                        b.toInt(),
                                        b.toShort()
                                    ),
                                    arrayOf<Class<*>>(clazz, clazz)
                                )
                            }
                            (method as Method).invoke(null, current.code, c.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val current = tempChars[index]
                        tempBuffer[index] = try {
                            var method = MethodRegistry.find(1834798806)
                            if (method == null) {
                                val b = (keySeed and 1).toByte()
                                val b1 = (b - 1).toByte()
                                method = MethodRegistry.load(
                                    2262 + MotionEvent.axisFromString(""),
                                    (26354 - Color.red(0)).toChar(),
                                    36 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                    1510053887,
                                    false,
                                    buildKeyString(
                                        b.toInt(),
                                        b1.toInt(),
                                        b1.toShort()
                                    ),
                                    arrayOf<Class<*>>(clazz, clazz)
                                )
                            }
                            (method as Method).invoke(null, current.code, c.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Keeps this output character as the chaining input for the next index.
                    c = tempBuffer[state.index]
                    // The resolved method advances state.index
                    try {
                        // The loop has no increment of its own. The same IndexHolder is passed as
                        // both arguments, so the loop ends only once the invoked method moves
                        // index to length.
                        var method = MethodRegistry.find(-889310967)
                        if (method == null) {
                            val b = keyBytes!![3]
                            val b1: Byte = 0
                            method = MethodRegistry.load(
                                3846 + PointF.length(0.0f, 0.0f).compareTo(0.0f),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                57 + TypedValue.complexToFloat(0).compareTo(0.0f),
                                -39622624,
                                false,
                                buildKeyString(
                                    b.toInt(),
                                    b1.toInt(),
                                    b1.toShort()
                                ),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Rotate left by offset
            if (offset > 0) {
                // Worked example: length 5, offset 2, "abcde". The first copy saves the original,
                // the second places "ab" at positions 3 and 4, and the third places "cde" at
                // positions 0 to 2, giving "cdeab". The offset must not exceed length.
                cycleB = (cycleA + 7) % 128
                val tempBuffer = CharArray(length)
                System.arraycopy(
                    tempChars,
                    0,
                    tempBuffer,
                    0,
                    length
                )
                System.arraycopy(
                    tempBuffer,
                    0,
                    tempChars,
                    length - offset,
                    offset
                )
                System.arraycopy(
                    tempBuffer,
                    offset,
                    tempChars,
                    0,
                    length - offset
                )
            }

            // Reverse the character order
            if (reverse) {
                // Index i takes the character at length - i - 1, so "abc" becomes "cba".
                val tempBuffer = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    tempBuffer[state.index] =
                        tempChars[length - state.index - 1]
                    ++state.index
                }
                tempChars = tempBuffer
            }

            // Subtract data[2] from every character
            if (validation > 0) {
                // Only positive amounts apply. For example, with data[2] = 3, code 100 becomes 97;
                // a result below zero wraps when converted to Char.
                cycleB = (cycleA + 119) % 128
                state.index = 0
                while (state.index < length) {
                    cycleB = (cycleA + 3) % 128
                    tempChars[state.index] =
                        (tempChars[state.index].code - data[2]).toChar()
                    ++state.index
                }
            }

            // The result is built from the characters left after whichever stages ran.
            result[0] = String(tempChars)
        }

        /**
         * Produces size = 1 - 2 * index bytes. The first byte is key + 66, and each later byte is
         * the previous value minus keyBytes[position], with position starting at 4 - 4 * seed and
         * advancing by one per byte. For example, index -1 gives 3 bytes. ISO-8859-1 maps each
         * byte to exactly one char, so the string length equals size.
         */
        private fun buildKeyString(key: Int, seed: Int, index: Short): String {
            var position = 4 - seed * 4
            val size = 1 - index * 2
            var value = key + 66
            val bs: ByteArray? = keyBytes
            val bs2 = ByteArray(size)
            var step: Int
            var i: Int
            if (bs == null) {
                value = position
                step = size
                i = 0
            } else {
                bs2[0] = value.toByte()
                i = 1
                // When index is 0, size is 1, so the single first byte is returned without reading
                // keyBytes.
                if (i == size) {
                    return String(bs2, Charsets.ISO_8859_1)
                }
                step = bs[position].toInt()
            }
            while (true) {
                value += -step
                ++position
                bs2[i] = value.toByte()
                ++i
                if (i == size) {
                    break
                }
                step = bs!![position].toInt()
            }
            return String(bs2, Charsets.ISO_8859_1)
        }

        @JvmStatic
        fun initKey() {
            keyBytes = byteArrayOf()
            keySeed = 0x97
        }
    }
}
