/*
 * Turns Base64 text into plain text: decode Base64-decodes the input, passes it to a
 * StringDecryptor, and returns the decryptor's result, or an empty string when that result is
 * null. The companion also holds a character-by-character decipher that mixes two key tables
 * through helper methods fetched by reflection from MethodCache, plus the key fields and counters
 * it reads. Its init block fills these fields in a fixed order and then sets publicName from the
 * decipher. The counters change as calls run, and their parity decides whether a call returns or
 * throws NullPointerException.
 */
package io.unico.sdk.capture

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.nimbusds.jose.util.Base64
import java.lang.reflect.Method

internal class EncodedValueDecoder(
    private val delegate: StringDecryptor
) {
    /**
     * Worked example: while callCounterNext still holds its init value 1, next is 16, so
     * callCounter becomes 16 and the even sum lets the method return its result.
     */
    fun decode(encoded: String): String {
        var result = ""
        val seed = (TextUtils.indexOf("", '0', 0) + 42251).toChar()
        val delta = TextUtils.indexOf("", '0', 0, 0) + 1962787637
        val out = arrayOfNulls<Any>(1)
        decryptString("", "", seed, delta, "", out)
        val keyName = (out[0] as String).intern()
        val decoded: String = Base64(encoded).decodeToString()
        val decrypted = delegate.decrypt(decoded)
        // On the null path result stays empty, and only callCounterNext advances, which shifts the
        // parity check below.
        if (decrypted == null) {
            callCounterNext = (callCounter + 113) % 128
        } else {
            result = decrypted
        }
        val next = callCounterNext + 15
        callCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {

        private var keyIndex: Int = 0
        /**
         * buildKeyName reads this table. The three xorKey fields below are folded into every
         * deciphered character, so initKeys must run before decryptString.
         */
        private var keyBytes: ByteArray? = null
        private var xorKeyInt: Int = 0
        private var xorKeyChar: Char = '\u0000'
        private var xorKeyLong: Long = 0L

        // Counters that drive the control flow checks in the methods of this class
        private var cipherCounter: Int = 0
        private var cipherCounterNext: Int = 0
        private var callCounter: Int = 0
        private var callCounterNext: Int = 0

        lateinit var publicName: String

        /**
         * Order matters here: the counters are reset and the key table and xor fields are set
         * before decryptString runs, so its parity check starts from known values.
         */
        init {
            initKeyBytes()
            cipherCounter = 0
            cipherCounterNext = 1
            callCounter = 0
            callCounterNext = 1
            initKeys()
            val seed = (42250 - View.MeasureSpec.getSize(0)).toChar()
            val delta = 1962787636 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val out = arrayOfNulls<Any>(1)
            decryptString("", "", seed, delta, "", out)
            publicName = (out[0] as String).intern()
            callCounter = (callCounterNext + 85) % 128
        }

        /**
         * Decodes an obfuscated string with two key tables, using reflectively
         * loaded helpers for the key schedule, and stores the result in out[0].
         */
        private fun decryptString(
            encryptedText: String?,
            keyArr: String?,
            integerTransformer: Char,
            integerTransformerDelta: Int,
            longTransformer: String?,
            out: Array<Any?>
        ) {
            // Each text argument becomes a char array or null. Because of the later !! operators,
            // keyArr, longTransformer and encryptedText must all be non-null, or a
            // NullPointerException follows.
            val secondKey: CharArray?
            if (longTransformer != null) {
                cipherCounter = (cipherCounterNext + 1) % 128
                secondKey = longTransformer.toCharArray()
                cipherCounter = (cipherCounterNext + 49) % 128
            } else {
                secondKey = null
            }
            val firstKey: CharArray?
            if (keyArr != null) {
                cipherCounterNext = (cipherCounter + 61) % 128
                firstKey = keyArr.toCharArray()
            } else {
                firstKey = null
            }
            val encryptedChars: CharArray?
            if (encryptedText != null) {
                encryptedChars = encryptedText.toCharArray()
                cipherCounter = (cipherCounterNext + 13) % 128
            } else {
                encryptedChars = null
            }
            val state = CipherState()

            // Work on copies so the key tables can be changed per character
            val protectedKeyArray = firstKey!!.copyOf()
            val protectedKeyCopy = secondKey!!.copyOf()
            // Only one char of each table is seeded from the extra arguments: the first char of
            // the first table by XOR, and the third char of the second table by adding the delta's
            // low 16 bits. Reads use index % 4, so the first table needs at least four chars, and
            // the second table needs at least three.
            protectedKeyArray[0] = (protectedKeyArray[0].code xor integerTransformer.code).toChar()
            protectedKeyCopy[2] = (protectedKeyCopy[2].code + integerTransformerDelta.toChar().code).toChar()

            val length = encryptedChars!!.size
            val decryptedChars = CharArray(length)
            state.index = 0
            cipherCounter = (cipherCounterNext + 1) % 128
            // Each pass rewrites both tables, so every output char depends on all earlier ones,
            // and positions must be handled in order from 0.
            while (state.index < length) {
                try {
                    // Each of the four helpers is looked up by id. On a miss it is resolved with
                    // computed arguments and a name from buildKeyName, and then invoked
                    // statically.
                    var indexMethod = MethodCache.lookup(1350754391)
                    if (indexMethod == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        indexMethod = MethodCache.resolve(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 3952,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            43 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                            1742715262,
                            false,
                            buildKeyName(0, 0, 1), arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    // charIndex picks a char from the second table, and lookupIndex picks the slot
                    // that this pass rewrites in both tables.
                    val charIndex = (indexMethod as Method).invoke(null, state) as Int

                    var lookupMethod = MethodCache.lookup(-310638235)
                    if (lookupMethod == null) {
                        lookupMethod = MethodCache.resolve(
                            TextUtils.indexOf("", '0', 0) + 3904,
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            49 - View.getDefaultSize(0, 0),
                            -635350964,
                            false,
                            buildKeyName(0, 0, 3), arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val lookupIndex = (lookupMethod as Method).invoke(null, state) as Int

                    val stepSeed = protectedKeyArray[state.index % 4].code * 32718
                    val stepChar = protectedKeyCopy[charIndex]
                    var stepMethod = MethodCache.lookup(468741255)
                    if (stepMethod == null) {
                        stepMethod = MethodCache.resolve(
                            TextUtils.lastIndexOf("", '0') + 3165,
                            (25757 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                            102 - View.resolveSizeAndState(0, 0, 0),
                            749548974,
                            false,
                            buildKeyName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (stepMethod as Method).invoke(null, state, stepSeed, stepChar.code)

                    val mixSeed = protectedKeyArray[lookupIndex].code * 32718
                    val mixChar = protectedKeyCopy[charIndex]
                    var mixMethod = MethodCache.lookup(-894969560)
                    if (mixMethod == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        mixMethod = MethodCache.resolve(
                            3847 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            56 - KeyEvent.getModifierMetaStateMask().toByte(),
                            -33914879,
                            false,
                            buildKeyName(0, 0, 2),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    // The fourth helper returns the new second-table char. The first table then
                    // takes state.keyChar, set by the third helper, at the same slot, and that
                    // char is the key for this position.
                    protectedKeyCopy[lookupIndex] = (mixMethod as Method).invoke(null, mixSeed, mixChar.code) as Char

                    protectedKeyArray[lookupIndex] = state.keyChar
                    val keyChar = protectedKeyArray[lookupIndex]
                    val position = state.index
                    // The key char is XORed with the input char and with each xorKey field, and
                    // each field is first XORed with the same 64-bit constant; the next line keeps
                    // only the low 16 bits.
                    val stream = (keyChar.code xor encryptedChars[position].code).toLong() xor
                        (xorKeyLong xor 0x5fd43c657c255e6dL) xor
                        (xorKeyInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                        (xorKeyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
                    decryptedChars[position] = stream.toInt().toChar()
                    state.index = position + 1
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception, so rethrowing the cause lets callers
                    // see the helper's own exception, or the original exception when there is no
                    // cause.
                    throw e.cause ?: e
                }
            }

            val result = String(decryptedChars)
            // The result is stored in out[0] only when this sum is odd. Worked example from init's
            // values 0 and 1 with all strings non-null: cipherCounter becomes 2, then 50;
            // cipherCounterNext becomes 111; cipherCounter becomes 124, then 112. So next is 131,
            // which is odd, and cipherCounterNext becomes 3.
            val next = cipherCounter + 19
            cipherCounterNext = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            out[0] = result
        }

        // Builds the name of a helper method from the key byte table
        private fun buildKeyName(
            sizeFactor: Int,
            delta: Byte,
            keyIndex: Int
        ): String {
            val table = keyBytes
            // The name has 1 - 2*sizeFactor bytes. Its first byte is 106 - keyIndex, and each
            // later byte subtracts the next table byte, starting at position 4 - 3*delta. Every
            // call here passes sizeFactor 0, so with a non-null table the name is that single byte
            // and the table is never read.
            var value = 106 - keyIndex
            val length = 1 - sizeFactor * 2
            var position = 4 - delta * 3
            val name = ByteArray(length)
            var written: Int
            var step: Int
            if (table == null) {
                written = 0
                step = length
            } else {
                name[0] = value.toByte()
                written = 1
                if (written == length) {
                    return String(name, Charsets.ISO_8859_1)
                }
                step = table[position].toInt()
            }
            while (true) {
                position++
                value -= step
                name[written++] = value.toByte()
                if (written == length) {
                    break
                }
                step = table!![position].toInt()
            }
            return String(name, Charsets.ISO_8859_1)
        }

        @JvmStatic
        fun initKeyBytes() {
            // An empty table is enough as long as every name is a single byte, because
            // buildKeyName returns before indexing the table.
            keyBytes = byteArrayOf()
            keyIndex = 227
        }

        @JvmStatic
        fun initKeys() {
            xorKeyLong = -8744259084424709080L
            xorKeyInt = 2082823789
            xorKeyChar = '\u5e6d'
        }
    }

}
