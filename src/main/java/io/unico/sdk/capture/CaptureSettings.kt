/*
 * Holds three string values that compare, hash and print by value. The companion object exposes
 * one shared settings object and the decode routine that toString uses to build its labels. decode
 * takes its input two chars at a time through rounds. In each round, each char of the pair is
 * replaced by the result of a method fetched from MethodCache and called by reflection. A second
 * fetched method then moves a DecodeCursor on to the next pair.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method

class CaptureSettings(
    private val keyOne: String,

    val keyTwo: String,
    private val keyThree: String
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check rejects objects of any other class, so the cast below cannot fail.
        if (other == null || this::class != other::class) return false

        other as CaptureSettings

        if (keyOne != other.keyOne) return false
        if (keyTwo != other.keyTwo) return false
        if (keyThree != other.keyThree) return false

        return true
    }

    /**
     * Combines the hashes of the three keys that equals compares, so equal instances always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = keyOne.hashCode()
        result = 31 * result + keyTwo.hashCode()
        result = 31 * result + keyThree.hashCode()
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // Thread priorities run from -20 to 19, so the shifted term is 0 and this length is 24.
        val firstLength = 24 - ((Process.getThreadPriority(0) + 20) shr 6)
        builder.append(decode("", firstLength).intern()).append(keyOne)
        val secondLength = KeyEvent.getModifierMetaStateMask().toByte() + 10
        builder.append(decode("", secondLength).intern()).append(keyTwo)
        // Color.rgb(0, 0, 0) is opaque black, -16777216, so this length is 14.
        val thirdLength = -16777202 - Color.rgb(0, 0, 0)
        // Each label is interned before its value is appended, and a closing parenthesis ends the
        // text.
        builder.append(decode("", thirdLength).intern()).append(keyThree).append(')')
        return builder.toString()
    }

    companion object {
        /** The settings in force (CameraConsentController); see SharedCaptureSettings. */
        @JvmStatic
        val shared: SharedCaptureSettings = SharedCaptureSettings()

        // Keys of the block cipher that protects the label strings
        private const val FIRST_KEY = '\ue3b4'
        /**
         * Passed as the last argument of the step that rebuilds the left char, as SECOND_SALT is
         * for the right char.
         */
        private const val FIRST_SALT = '\u8b45'
        private const val SECOND_KEY = '\uefa3'
        private const val SECOND_SALT = '\u742c'
        private const val CIPHER_MASK = -0x271e6daba1131f10L

        // Encoded names of the reflectively loaded round functions
        private val methodNameBytes = byteArrayOf()

        /**
         * Only the low 16 bits of CIPHER_MASK affect the result, because the mask is applied after
         * the xor.
         */
        private fun maskedKey(key: Char): Int =
            (key.code.toLong() xor CIPHER_MASK).toInt() and 0xFFFF

        /**
         * NaN fails both comparisons and so yields -1.
         */
        private fun signOf(value: Float): Int =
            if (value > 0f) 1 else if (value == 0f) 0 else -1

        private fun signOf(value: Long): Int =
            if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Decrypts a string two chars at a time in 16 rounds; the round step is a method looked up by reflection
        private fun decode(encoded: String, length: Int): String {
            // The input must hold an even number of chars, since each block also reads the char
            // after its start.
            val chars = encoded.toCharArray()
            val cursor = DecodeCursor()
            val result = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            val intType = Int::class.java
            while (cursor.index < chars.size) {
                val start = cursor.index
                block[0] = chars[start]
                block[1] = chars[start + 1]
                // sum falls by a fixed step after each round, so every round mixes in a different
                // amount.
                var sum = 58224
                for (round in 0 until 16) {
                    // The right char is replaced first, from the left one; the left char is then
                    // replaced from that new right char.
                    val left = block[0].code
                    val leftMixed = (left + sum) xor ((left shl 4) + maskedKey(SECOND_KEY))
                    val newRight: Char = try {
                        // When cached returns null, the method is resolved from these computed
                        // arguments with a four-int signature.
                        var method = MethodCache.cached(32562426)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = MethodCache.resolve(
                                4818 - (KeyEvent.getMaxKeyCode() shr 16),
                                (1 - signOf(maxVolume)).toChar(),
                                36 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                917341651,
                                false,
                                methodName(0, 0, 0),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, block[1].code, leftMixed, left ushr 5, SECOND_SALT.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps whatever the called method throws, so the cause is
                        // rethrown to surface the real exception.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val right = newRight.code
                    val rightMixed = (right + sum) xor ((right shl 4) + maskedKey(FIRST_KEY))
                    val newLeft: Char = try {
                        var method = MethodCache.cached(32562426)
                        if (method == null) {
                            method = MethodCache.resolve(
                                4817 - TextUtils.lastIndexOf("", '0', 0),
                                Color.argb(0, 0, 0, 0).toChar(),
                                84 - AndroidCharacter.getMirror('0').code,
                                917341651,
                                false,
                                methodName(0, 0, 0),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, block[0].code, rightMixed, right ushr 5, FIRST_SALT.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                val position = cursor.index
                result[position] = block[0]
                result[position + 1] = block[1]
                // Moves the cursor on to the next block
                try {
                    // The loop ends only if this call moves cursor.index forward.
                    var method = MethodCache.cached(462203092)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = MethodCache.resolve(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 4151,
                            (signOf(Process.getElapsedCpuTime()) - 1).toChar(),
                            45 - signOf(maxVolume),
                            751956477,
                            false,
                            methodName(0, 0, 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned.
            return String(result, 0, length)
        }

        /**
         * The first byte is 68 minus three times seed, and each later byte subtracts the next
         * source byte. With length 0, as in both calls here, it reads no source bytes, so seeds 0
         * and 1 give different one-char names.
         */
        private fun methodName(offset: Int, length: Int, seed: Int): String {
            val source = methodNameBytes
            var value = 68 - seed * 3
            val last = length * 3
            var position = 3 - offset * 3
            val bytes = ByteArray(last + 1)
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    // Each byte becomes one char with a zero high byte
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                value -= source[position]
                index++
            }
        }
    }

}
