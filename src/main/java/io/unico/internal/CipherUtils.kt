/*
 * Rebuilds strings by slicing a character table, passing each character through methods fetched by
 * id from MethodCache, and then applying a per-position mask, a rotation, an optional reversal and
 * a subtraction. encode writes a session nonce into a caller's key array and gets two names from
 * decryptString. It sends the Base64 form of the UTF-8 input to CipherTables.encrypt, puts four
 * random bytes in front of the result and Base64-encodes it all. The static init runs
 * initCipherBytes first, then resets the counters and the table, and then decodes decryptedName.
 * stepA, stepB, counter and stateC are shared, and their parity picks branches inside
 * decryptString.
 */
package io.unico.internal

import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.random.Random

class CipherUtils {
    companion object {
        /**
         * Bytes that decodeName reads from index 4 - offset * 2 onward, subtracting each one in
         * turn; set by initCipherBytes.
         */
        private var cipherBytes: ByteArray? = null
        private var keySeed = 0
        /**
         * Source characters for decryptString; when non-null, every entry is mapped through a
         * reflective method before offset and length are applied.
         */
        private var charTable: CharArray? = null

        /**
         * Counters kept modulo 128; decryptString and encode update them, and the parity of their
         * sums chooses between branches.
         */
        private var stepA: Int = 0x0
        private var stepB: Int = 0x1
        private var counter: Int = 0x0
        private var stateC: Int = 0x1

        /**
         * Assigned once in init and interned, so equal strings share one instance.
         */
        private val decryptedName: String

        /**
         * initCipherBytes runs first so that cipherBytes is set before any decodeName call reached
         * from decryptString.
         */
        init {
            initCipherBytes()
            stepA = 0x0
            stepB = 0x1
            counter = 0x0
            stateC = 0x1
            resetCharTable()
            val out = arrayOfNulls<Any>(1)
            decryptString(false, intArrayOf(), "", out)
            decryptedName = (out[0] as String).intern()
            // With counter reset to 0, stateC becomes (0 + 3) % 128 = 3.
            stateC = ((counter + 0x3) % 0x80)
        }

        /**
         * Decodes a string from the character table. [params] holds offset, length,
         * shift and rotation; [mask] marks which characters use the alternate mapping.
         * The result is written to [out].
         */
        private fun decryptString(reverse: Boolean, params: IntArray, mask: String?, out: Array<Any?>) {
            try {
                // With stepA at 0, flip is 79 and stepB becomes 79; flip is odd, so decoding goes
                // on, while an even flip throws and the catch rethrows it.
                val flip = stepA + 79
                stepB = flip % 128
                if (flip % 2 == 0) {
                    throw NullPointerException()
                }
                // Each mask byte is compared with 1 at the same position as the character it
                // controls, so the mask needs at least length bytes.
                val maskBytes: ByteArray? = mask?.toByteArray(charset(""))
                val state = DecodeState()
                // params must hold at least four entries in this order: offset, length, shift,
                // rotation.
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var table = charTable
                val intType = Int::class.java
                if (table != null) {
                    val mapped = CharArray(table.size)
                    for (i in table.indices) {
                        var method: Any? = MethodCache.find(-1725199573)
                        if (method == null) {
                            val b: Byte = 0
                            method = MethodCache.load(
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                53 - ExpandableListView.getPackedPositionGroup(0L),
                                1737 - (android.os.Process.myTid() shr 22),
                                741244019, false,
                                decodeName(b.toShort(), (b.toInt() or 0x1b).toByte(), b.toShort()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        // The character is passed as its Int code and the reflective result is
                        // cast back to Char.
                        mapped[i] = (method as Method).invoke(null, table[i].code) as Char
                    }
                    table = mapped
                }
                var chars = CharArray(length)
                // offset + length must not exceed the table size, or arraycopy throws.
                System.arraycopy(table, offset, chars, 0, length)
                if (maskBytes != null) {
                    val parity = stepB + 117
                    stepA = parity % 128
                    val decoded: CharArray
                    val start: Int
                    if (parity % 2 != 0) {
                        decoded = CharArray(length)
                        start = 1
                    } else {
                        decoded = CharArray(length)
                        start = 0
                    }
                    state.position = start
                    // Each decoded character is fed as the second argument when the next one is
                    // decoded, so every output depends on the one before it.
                    var previous = '\u0000'
                    while (true) {
                        val pos = state.position
                        if (pos >= length) {
                            chars = decoded
                            break
                        }
                        var branch = (stepA + 83) % 128
                        stepB = branch
                        // A mask byte of 1 uses the method cached under 1518941513; any other
                        // value uses the one under -950230825.
                        if (maskBytes[pos].toInt() == 1) {
                            branch += 73
                            stepA = branch % 128
                            if (branch % 2 != 0) {
                                var method: Any? = MethodCache.find(1518941513)
                                if (method == null) {
                                    val b: Byte = 0
                                    method = MethodCache.load(
                                        KeyEvent.normalizeMetaState(0).toChar(),
                                        34 - KeyEvent.getDeadChar(0, 0),
                                        Color.blue(0) + 2718,
                                        -275987951, false,
                                        decodeName(b.toShort(), b, b.toShort()),
                                        arrayOf<Class<*>>(intType, intType)
                                    )
                                }
                                decoded[pos] = (method as Method).invoke(null, chars[pos].code, previous.code) as Char
                                val junk = 69 / 0
                            } else {
                                var method: Any? = MethodCache.find(1518941513)
                                if (method == null) {
                                    val b: Byte = 0
                                    method = MethodCache.load(
                                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                        33 - TextUtils.indexOf("", '0'),
                                        2718 - ExpandableListView.getPackedPositionGroup(0L),
                                        -275987951, false,
                                        decodeName(b.toShort(), b, b.toShort()),
                                        arrayOf<Class<*>>(intType, intType)
                                    )
                                }
                                decoded[pos] = (method as Method).invoke(null, chars[pos].code, previous.code) as Char
                            }
                        } else {
                            var method: Any? = MethodCache.find(-950230825)
                            if (method == null) {
                                method = MethodCache.load(
                                    (7890 - MotionEvent.axisFromString("")).toChar(),
                                    34 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                    184 - View.MeasureSpec.getSize(0),
                                    1918457743, false, "",
                                    arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            decoded[pos] = (method as Method).invoke(null, chars[pos].code, previous.code) as Char
                        }
                        // previous is read before the step method runs, and that call is the only
                        // thing in this loop that can advance state.position, so the loop ends
                        // only when it does.
                        previous = decoded[state.position]
                        var step: Any? = MethodCache.find(-167498408)
                        if (step == null) {
                            val b: Byte = 0
                            val b1 = (b + 2).toByte()
                            step = MethodCache.load(
                                (TextUtils.getOffsetBefore("", 0) + 44418).toChar(),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 1030,
                                1124194816, false,
                                decodeName(b.toShort(), b1, (b1 - 2).toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (step as Method).invoke(null, state, state)
                    }
                }
                // Rotates left by rotation, which must not exceed length. Example: "abcde" with
                // rotation 2 gives split 3, so "ab" moves to positions 3 and 4 and "cde" to 0
                // through 2, giving "cdeab".
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                    stepA = (stepB + 5) % 128
                }
                // Writes the characters into a new array in reverse order, for example "cdeab"
                // becomes "baedc".
                if (reverse) {
                    stepB = (stepA + 69) % 128
                    val reversed = CharArray(length)
                    state.position = 0
                    while (true) {
                        var pos = state.position
                        if (pos >= length) {
                            break
                        }
                        stepB = (stepA + 13) % 128
                        reversed[pos] = chars[length - pos - 1]
                        pos++
                        state.position = pos
                    }
                    chars = reversed
                }
                // Takes shift away from every character code, for example 'd' with shift 3 becomes
                // 'a'.
                if (shift > 0) {
                    state.position = 0
                    stepB = (stepA + 65) % 128
                    while (true) {
                        var pos = state.position
                        if (pos >= length) {
                            break
                        }
                        chars[pos] = chars[pos] - params[2]
                        pos++
                        state.position = pos
                    }
                }
                // The result goes back through out[0] and not through a return value.
                out[0] = String(chars)
            } catch (e: Throwable) {
                // Reflective calls wrap the real failure; rethrow the underlying cause.
                throw e.cause ?: e
            }
        }

        /**
         * key must have at least 13 bytes; the nonce is written into it in place, big-endian at
         * indices 0, 4, 8 and 12, so nonce 0x0A0B0C0D sets key[0]=0x0A, key[4]=0x0B, key[8]=0x0C
         * and key[12]=0x0D.
         */
        @JvmStatic
        fun encode(input: String, sessionNonce: Long, key: ByteArray): String {
            // With stateC at 3, counter becomes 32.
            counter = ((stateC + 0x1d) % 0x80)
            key[0x0] = ((sessionNonce shr 24) and 0xFF).toByte()
            key[0x4] = ((sessionNonce shr 16) and 0xFF).toByte()
            key[0x8] = ((sessionNonce shr  8) and 0xFF).toByte()
            key[0xC] = (sessionNonce and 0xFF).toByte()
            // The two decoded strings are passed to CipherTables.encrypt as its second and third
            // arguments, in this order.
            val keyOut = arrayOfNulls<Any>(1)
            decryptString(false, intArrayOf(), "", keyOut)
            val keyName = (keyOut[0] as String).intern()
            val dataOut = arrayOfNulls<Any>(1)
            decryptString(false, intArrayOf(), "", dataOut)
            val dataName = (dataOut[0] as String).intern()
            // The input is encoded as UTF-8 and then as Base64 without line breaks before
            // encryption.
            val encrypted = CipherTables.encrypt(
                CipherMode.ENCRYPT,
                keyName,
                dataName,
                key,
                Base64.encode(input.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            )
            // The four random bytes come before the ciphertext, so Base64-decoding the output and
            // skipping the first four bytes gives back exactly what encrypt returned.
            val noise = Random.nextBytes(0x4)
            val out = Base64.encodeToString(noise + encrypted, Base64.NO_WRAP)
            // With stateC at 3, counter becomes (3 + 121) % 128 = 124.
            counter = ((stateC + 0x79) % 0x80)
            val mark = stateC + 0x79
            if (mark % 0x2 != 0x0) {
                val junk = 0xf / 0x0
            }
            return out
        }

        @JvmStatic
        fun resetCharTable() {
            charTable = charArrayOf()
        }

        /**
         * Builds count * 2 + 1 bytes: the first is seed * 2 + 68, and each later one is the
         * previous value minus the next byte of cipherBytes. Example: count 0 gives length 1, so
         * one byte is written and the method returns before reading cipherBytes.
         */
        private fun decodeName(count: Short, seed: Byte, offset: Short): String {
            var index = 4 - offset * 2
            val length = count * 2 + 1
            val source = cipherBytes
            var value = seed * 2 + 68
            val result = ByteArray(length)
            var written: Int
            // When cipherBytes is null, only a length of 1 returns, because reading any further
            // byte goes through source!!.
            if (source == null) {
                value = index + -value
                index++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 turns each byte into the character with the same value from 0 to
                    // 255, so the length is kept.
                    return String(result, Charsets.ISO_8859_1)
                }
                value += -source!![index]
                index++
                written = next
            }
        }

        @JvmStatic
        fun initCipherBytes() {
            cipherBytes = byteArrayOf()
            keySeed = 90
        }
    }
}
