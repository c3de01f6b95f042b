/*
 * Holds an optional capture config, two optional integers and an optional flag, and turns them
 * into a map or a string. The map keys and the labels in the string are produced at runtime by
 * decrypt. decrypt runs a 16-round routine over two-char blocks and gets its round function and
 * its cursor-advance step by reflection through MethodCache, using member names built by
 * decodeName. The companion keeps shared counters that toMap, equals, hashCode and toString all
 * change as a side effect, so results can depend on call order across instances and threads.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.internal.Intrinsics

/**
 * All four properties are nullable, and equals, hashCode and toString are written by hand here
 * instead of the data-class versions.
 */
data class CaptureOptions(val config: CaptureConfig?, val primaryValue: Int?, val secondaryValue: Int?, val flag: Boolean?) {

    companion object {
        /**
         * decodeName reads this at the moment it is called, so it holds whatever initCipherData
         * last set.
         */
        private var cipherBytes: ByteArray? = null
        private var cipherSeed: Int = 0

        // Obfuscation state counters; their parity decides some branches below
        private var decryptCounter: Int = 0
        private var decryptParity: Int = 1
        /**
         * Every update to these four counters reduces modulo 128, so after the first update each
         * stays in 0..127.
         */
        private var stateCounter: Int = 0
        private var stateParity: Int = 1

        /**
         * Key and tweak chars for the two halves of each decrypt round.
         */
        private var roundKey1: Char = '\u4a86'
        private var roundTweak1: Char = '\u00fb'
        private var roundKey2: Char = '\u19aa'
        private var roundTweak2: Char = '\u2259'

        /**
         * Runs when the companion is first loaded, so cipherBytes is set before any decrypt or
         * decodeName call.
         */
        init {
            initCipherData()
        }

        @JvmStatic
        fun initCipherData() {
            cipherBytes = byteArrayOf()
            cipherSeed = 178
        }

        // Block-wise decryption of an encoded string; the round functions are resolved through reflection
        @JvmStatic
        private fun decrypt(encoded: String?, length: Int, out: Array<Any?>) {
            // The counters advance on every call, whatever the input.
            var step = (decryptCounter + 75) % 128
            decryptParity = step
            val chars: CharArray?
            if (encoded != null) {
                step += 59
                decryptCounter = step % 128
                if (step % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            // A null encoded fails here with NullPointerException, so callers must pass a non-null
            // string.
            val source = chars!!
            val cursor = CipherCursor()
            // The result has the same size as the input, and out receives its first length chars,
            // so length must not exceed the input length.
            val result = CharArray(source.size)
            cursor.position = 0
            // Input is consumed two chars at a time and start + 1 is read unchecked, so the
            // encoded text must have even length.
            val block = CharArray(2)
            val intType = Int::class.java
            // The loop ends only when cursor.position reaches the input size, and only the
            // reflected advance call moves the position, so progress depends on that method.
            while (true) {
                val start = cursor.position
                if (start >= source.size) {
                    break
                }
                decryptParity = (decryptCounter + 81) % 128
                block[0] = source[start]
                block[1] = source[start + 1]
                // sum starts at 58224 and drops by 40503 after each round, so it is 17721 after
                // round one and -22782 after round two, wrapping as Int.
                var sum = 58224
                try {
                    for (round in 0 until 16) {
                        val right = block[1]
                        val left = block[0]
                        // Mixes the left char with sum and with the round key, which is XORed with
                        // a 64-bit constant and cut to a char through toInt().toChar().
                        val mixed = (left.code + sum) xor
                            ((left.code shl 4) + (roundKey1.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                        val shifted = left.code ushr 5
                        // Looks up a cached Method first and resolves it only on a miss, from an
                        // id, four Int parameter types and a name from decodeName(0, 0, 1).
                        var method: Any? = MethodCache.lookup(32562426)
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            method = MethodCache.resolve(
                                ImageFormat.getBitsPerPixel(0) + 4819,
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 37,
                                917341651,
                                false,
                                decodeName(0, 0, 1),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        // The new right char comes from the old right, the mixed value, the
                        // shifted left and the first tweak. The second half of the round then uses
                        // this new char to update the left.
                        val next = (method as Method).invoke(null, right.code, mixed, shifted, roundTweak1.code) as Char
                        block[1] = next
                        val current = block[0]
                        val mixed2 = (next.code + sum) xor
                            ((next.code shl 4) + (roundKey2.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                        val shifted2 = next.code ushr 5
                        var method2: Any? = MethodCache.lookup(32562426)
                        if (method2 == null) {
                            val first = 4818 - (KeyEvent.getMaxKeyCode() shr 16)
                            val second = Drawable.resolveOpacity(0, 0).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            method2 = MethodCache.resolve(
                                first,
                                second,
                                36 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                917341651,
                                false,
                                decodeName(0, 0, 1),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        block[0] = (method2 as Method).invoke(null, current.code, mixed2, shifted2, roundTweak2.code) as Char
                        sum -= 40503
                    }
                    // The finished pair is written at the current position before the cursor is
                    // advanced, so the write and the advance stay in step.
                    val position = cursor.position
                    result[position] = block[0]
                    result[position + 1] = block[1]
                    // The advance method takes the cursor twice, and its change to cursor.position
                    // decides the next block.
                    var advance: Any? = MethodCache.lookup(462203092)
                    if (advance == null) {
                        advance = MethodCache.resolve(
                            TextUtils.getCapsMode("", 0, 0) + 4151,
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            44 - View.resolveSize(0, 0),
                            751956477,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown inside invoked methods, so the cause is
                    // rethrown to show the original error.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // out is the only output, so every caller passes a one-element array and reads index
            // 0.
            out[0] = String(result, 0, length)
        }

        // Builds a member name from cipherBytes; each byte maps to one char
        @JvmStatic
        private fun decodeName(count: Int, offset: Byte, seed: Byte): String {
            // Writes count * 2 + 1 bytes. Each byte after the first is the previous value minus
            // the next source byte, starting from seed * 3 + 65 and a source index of 3 - offset *
            // 3.
            val source = cipherBytes
            val last = count * 2
            var value = seed * 3 + 65
            var index = 3 - offset * 3
            val bytes = ByteArray(last + 1)
            var position = -1
            // With no source bytes, the start value is first lowered by index.
            if (source == null) {
                value = -index + value
                position = -1
            }
            while (true) {
                position++
                index++
                bytes[position] = value.toByte()
                // With count 0, the loop returns after one byte and never reads source.
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = -source!![index] + value
            }
        }
    }

    fun toMap(): Map<String, Any?> {
        // The parity of step picks a five-slot or four-slot array and the length of the first key.
        // Only slots 0 to 3 are filled below.
        val step = stateParity + 103
        stateCounter = step % 128
        val pairArr: Array<Pair<String, Any?>?>
        val firstLength: Int
        if (step % 2 != 0) {
            pairArr = arrayOfNulls(5)
            firstLength = 120 - (ViewConfiguration.getMinimumFlingVelocity() ushr 31)
        } else {
            pairArr = arrayOfNulls(4)
            firstLength = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 8
        }
        val out = arrayOfNulls<Any>(1)
        decrypt("", firstLength, out)
        // Each key is decrypted and then interned, so repeated calls share one String instance per
        // key.
        val firstKey = (out[0] as String).intern()
        val config = this.config
        // A non-null config becomes its own nested map, and a null one maps to null.
        val configMap: Map<String, Any?>?
        if (config == null) {
            configMap = null
        } else {
            stateCounter = (stateParity + 35) % 128
            configMap = config.toMap()
        }
        pairArr[0] = firstKey to configMap
        val out1 = arrayOfNulls<Any>(1)
        decrypt("", 11 - (ViewConfiguration.getLongPressTimeout() shr 16), out1)
        pairArr[1] = (out1[0] as String).intern() to this.primaryValue
        val out2 = arrayOfNulls<Any>(1)
        decrypt("", Color.blue(0) + 8, out2)
        pairArr[2] = (out2[0] as String).intern() to this.secondaryValue
        val out3 = arrayOfNulls<Any>(1)
        decrypt("", 5 - ImageFormat.getBitsPerPixel(0), out3)
        pairArr[3] = (out3[0] as String).intern() to this.flag
        // The nullable-pair array is cast and spread into mapOf, which keeps the last value if two
        // keys are equal.
        @Suppress("UNCHECKED_CAST")
        return mapOf(*(pairArr as Array<Pair<String, Any?>>))
    }

    /**
     * Compares config, primaryValue, secondaryValue and flag in that order and returns false at
     * the first mismatch. Intrinsics.areEqual treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        stateParity = (stateCounter + 111) % 128
        if (this === other) {
            return true
        }
        if (other !is CaptureOptions) {
            return false
        }
        other as CaptureOptions
        if (!Intrinsics.areEqual(this.config, other.config)) {
            return false
        }
        if (!Intrinsics.areEqual(this.primaryValue, other.primaryValue)) {
            return false
        }
        if (!Intrinsics.areEqual(this.secondaryValue, other.secondaryValue)) {
            return false
        }
        if (Intrinsics.areEqual(this.flag, other.flag)) {
            return true
        }
        val step = stateCounter + 93
        stateParity = step % 128
        if (step % 2 == 0) {
            // Deliberately throws ArithmeticException
            val trap = 5 / 0
        }
        return false
    }

    /**
     * Uses ((h(config) * 31 + h(primary)) * 31 + h(secondary)) * 31 + h(flag), with null counted
     * as 0. For example, only primaryValue = 1 gives 31, then 961, then 961. It uses the same
     * fields as equals, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        stateParity = (stateCounter + 15) % 128
        val config = this.config
        var hashCode = 0
        var hashCode2 = (if (config == null) 0 else config.hashCode()) * 31
        val primary = this.primaryValue
        val hashCode3 = if (primary == null) 0 else primary.hashCode()
        val i = (hashCode2 + hashCode3) * 31
        val secondary = this.secondaryValue
        if (secondary == null) {
            stateCounter = (stateParity + 107) % 128
            hashCode2 = 0
        } else {
            hashCode2 = secondary.hashCode()
        }
        hashCode2 = (i + hashCode2) * 31
        val flag = this.flag
        if (flag != null) {
            hashCode = flag.hashCode()
            stateParity = (stateCounter + 25) % 128
        }
        val result = hashCode2 + hashCode
        stateCounter = (stateParity + 17) % 128
        return result
    }

    /**
     * Joins four decrypted labels, each followed by one property, and ends with ')'. Each label
     * length comes from a platform call, and null properties are appended as "null".
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val length = (ViewConfiguration.getScrollBarSize() shr 8) + 18
        val out = arrayOfNulls<Any>(1)
        decrypt("", length, out)
        val builder1 = builder.append((out[0] as String).intern()).append(config)
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val length1 = 15 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
        val out1 = arrayOfNulls<Any>(1)
        decrypt("", length1, out1)
        val builder2 = builder1.append((out1[0] as String).intern()).append(primaryValue)
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val length2 = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 10
        val out2 = arrayOfNulls<Any>(1)
        decrypt("", length2, out2)
        val builder3 = builder2.append((out2[0] as String).intern()).append(secondaryValue)
        val length3 = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 9
        val out3 = arrayOfNulls<Any>(1)
        decrypt("", length3, out3)
        val text = builder3.append((out3[0] as String).intern()).append(flag).append(')').toString()
        val step = stateCounter + 7
        stateParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }
}
