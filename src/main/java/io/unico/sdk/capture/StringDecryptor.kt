/*
 * Encrypts text with a public-key Cipher and returns the ciphertext as Base64. The key is read as
 * Base64 X.509 key text from the config entry under ConfigKeys.SESSION_TIMEOUT. decrypt passes
 * non-blank input to encryptWithPublicKey, which reports any failure to errorReporter and then
 * returns an empty string. The algorithm names and error details come from the companion's decode,
 * which maps a shared character table through reflectively loaded methods before slicing it. The
 * counters in the companion are shared by all instances and change on every call, and their parity
 * chooses branches in decode and in the instance methods.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.nimbusds.jose.util.Base64
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Holds only the two collaborators itself; all mutable state lives in the companion, so every
 * instance reads and writes the same counters.
 */
internal class StringDecryptor(private val configProvider: ConfigProvider, private val errorReporter: ErrorReporter) :
    DecryptDelegate {
    /**
     * Returns null for blank input, meaning empty or whitespace only; otherwise it returns what
     * encryptWithPublicKey gives, which is an empty string rather than null when anything fails.
     */
    override fun decrypt(value: String): String? {
        callCounter = (callStep + 85) % 128
        val result: String?
        if (value.isBlank()) {
            result = null
        } else {
            // The config value is used directly as the Base64 public key text.
            result = encryptWithPublicKey(configProvider.config(ConfigKeys.SESSION_TIMEOUT).value(), value)
            callStep = (callCounter + 55) % 128
        }
        // callStep + 35 is stored modulo 128 in callCounter, and the method throws when the
        // unreduced sum is odd; with callStep 1 the sum is 36, which is even, so the result is
        // returned.
        val step = callStep + 35
        callCounter = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    /**
     * The Throwable caught below is reported and not rethrown, and this annotation silences the
     * lint rule for that.
     */
    @Suppress("SwallowedException")
    private fun encryptWithPublicKey(publicKeyText: String, plainText: String): String {
        /*
         * Given a Base64 encoded string containing text with X.509 Subject Public Key Info,
         * use keyFactory to generate a public key for use with Cipher,
         * and encrypt the given string with it.
         */
        var cipherText = ""
        try {
            // Nimbus Base64 decode yields the DER bytes that X509EncodedKeySpec expects.
            val publicKeyBytes = Base64(publicKeyText).decode()
            val keySpec = X509EncodedKeySpec(publicKeyBytes)
            // The key algorithm name is rebuilt by decode; intern returns the canonical String
            // instance.
            val key = KeyFactory.getInstance(decode(intArrayOf(), false, "").intern()).generatePublic(keySpec)
            // The cipher transformation is also rebuilt by decode, this time with reverse set to
            // true.
            val keyCipher = Cipher.getInstance(decode(intArrayOf(), true, "").intern())
            keyCipher.init(Cipher.ENCRYPT_MODE, key)
            // The plain text is encoded as UTF-8 before encryption, and the cipher output is
            // Base64-encoded into text.
            cipherText = Base64.encode(keyCipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))).toString()
        } catch (e: Throwable) {
            // Any failure, from key parsing through doFinal, is reported with two decode-built
            // detail strings, and cipherText keeps its initial empty value.
            errorReporter.report(
                ErrorReport(
                    e,
                    ErrorDetails(decode(intArrayOf(), true, "").intern(), decode(intArrayOf(), false, "").intern())
                )
            )
        }
        // Runs after both success and failure, so the counter update does not depend on the
        // outcome.
        callStep = (callCounter + 51) % 128
        return cipherText
    }

    /**
     * Shared by all StringDecryptor instances: decodeName reads the key bytes, decode reads the
     * character table, and both decode and the instance methods update the counters.
     */
    private companion object {
        /**
         * Assigned once in the init block from decode output.
         */
        @Deprecated("") lateinit var textOne: String

        @Deprecated("") lateinit var textTwo: String

        @Deprecated("") lateinit var textThree: String

        @Deprecated("") lateinit var textFour: String

        /**
         * Source of the running sum in decodeName; set by initKeyBytes.
         */
        private var keyBytes: ByteArray? = null

        /**
         * Set together with keyBytes in initKeyBytes.
         */
        private var keyBytesMarker: Int = 0

        /**
         * Characters that decode copies, maps through a reflective method and then slices;
         * charTable itself is never modified.
         */
        private var charTable: CharArray? = null

        private var decodeCounter: Int = 0

        /**
         * decodeStep + 29 decides which loop branch decode takes, and the shift pass rewrites
         * decodeStep from decodeCounter.
         */
        private var decodeStep: Int = 0

        private var callCounter: Int = 0

        private var callStep: Int = 0

        /**
         * The order is required: keyBytes must exist before decodeName can read it, and the
         * counters and charTable must be set before the text fields are decoded.
         */
        init {
            initKeyBytes()
            decodeCounter = 0
            decodeStep = 1
            callCounter = 0
            callStep = 1
            initCharTable()
            textOne = decode(intArrayOf(), false, "").intern()
            textTwo = decode(intArrayOf(), true, "").intern()
            textThree = decode(intArrayOf(), true, "").intern()
            textFour = decode(intArrayOf(), false, "").intern()
            // This is the same parity rule as in decrypt: decode leaves callStep at 1, so step is
            // 44, which is even, and initialization completes.
            val step = callStep + 43
            callCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Rebuilds a string from a slice of the shared character table,
         * optionally masked, rotated, reversed and shifted.
         */
        private fun decode(layout: IntArray, reverse: Boolean, mask: String?): String {
            // A null mask skips the masking pass; otherwise, at each position, a mask byte equal
            // to 1 picks the first reflective mapping and any other value picks the second.
            val maskBytes: ByteArray? = if (mask != null) (mask as java.lang.String).getBytes("") else null
            val position = IndexHolder()
            // layout must hold at least four entries, in this order: start offset in the table,
            // slice length, amount subtracted from each char, and left rotation count.
            val offset = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var table = charTable
            val intClass = Int::class.javaPrimitiveType
            // Each table character is passed through a static method that takes an int and returns
            // a Char, and the results go into a fresh copy.
            if (table != null) {
                val step = decodeStep + 5
                decodeCounter = step % 128
                val size: Int
                val copy: CharArray
                if (step % 2 != 0) {
                    size = table.size
                    copy = CharArray(size)
                } else {
                    size = table.size
                    copy = CharArray(size)
                }
                var i = 0
                // Only the else branch advances i; with decodeStep 1, loopStep is 30, which is
                // even, so that branch runs.
                while (i < size) {
                    val loopStep = decodeStep + 29
                    decodeCounter = loopStep % 128
                    if (loopStep % 2 != 0) {
                        val ch = table[i]
                        val value = try {
                            val args = arrayOf<Any?>(ch.code)
                            // The Method is cached in ReflectCache under a fixed id, and
                            // loadMethod runs only on a cache miss, with a name built by
                            // decodeName.
                            var method = ReflectCache.cachedMethod(432053339)
                            if (method == null) {
                                val elapsed = SystemClock.elapsedRealtime()
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                method = ReflectCache.loadMethod(
                                    1953 - (ViewConfiguration.getEdgeSlop() shr 16),
                                    (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar(),
                                    KeyEvent.keyCodeFromString("") + 38,
                                    782091634,
                                    false,
                                    decodeName(zero.toShort(), minusOne, (minusOne + 1).toByte()),
                                    arrayOf<Class<*>?>(intClass)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps errors thrown by the target in
                            // InvocationTargetException, so rethrowing the cause surfaces the
                            // original error.
                            throw e.cause ?: e
                        }
                        copy[i] = value
                    } else {
                        val ch = table[i]
                        val value = try {
                            val args = arrayOf<Any?>(ch.code)
                            var method = ReflectCache.cachedMethod(432053339)
                            if (method == null) {
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                method = ReflectCache.loadMethod(
                                    View.MeasureSpec.getMode(0) + 1953,
                                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                    38 - View.getDefaultSize(0, 0),
                                    782091634,
                                    false,
                                    decodeName(zero.toShort(), minusOne, (minusOne + 1).toByte()),
                                    arrayOf<Class<*>?>(intClass)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[i] = value
                        i++
                    }
                }
                table = copy
            }
            // Copies length characters starting at offset; a null table or a range past the
            // table's end makes arraycopy throw.
            var chars = CharArray(length)
            System.arraycopy(table, offset, chars, 0, length)
            if (maskBytes != null) {
                val decoded = CharArray(length)
                position.index = 0
                // Each mapping receives the already mapped character from the position before it,
                // so the outputs form a chain; the first position gets the zero char.
                var previous = '\u0000'
                while (true) {
                    val index = position.index
                    if (index >= length) {
                        chars = decoded
                        break
                    }
                    // maskBytes must be at least length long, or indexing it here throws.
                    if (maskBytes[index] == 1.toByte()) {
                        val current = chars[index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectCache.cachedMethod(1683182008)
                            if (method == null) {
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                method = ReflectCache.loadMethod(
                                    3593 - View.resolveSizeAndState(0, 0, 0),
                                    Color.green(0).toChar(),
                                    54 - KeyEvent.getModifierMetaStateMask().toByte(),
                                    1393428625,
                                    false,
                                    decodeName(zero.toShort(), minusOne, (minusOne.toInt() and 0x38).toByte()),
                                    arrayOf<Class<*>?>(intClass, intClass)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = value
                    } else {
                        val current = chars[index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectCache.cachedMethod(1834798806)
                            if (method == null) {
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                method = ReflectCache.loadMethod(
                                    KeyEvent.normalizeMetaState(0) + 2261,
                                    ((ViewConfiguration.getTapTimeout() shr 16) + 26354).toChar(),
                                    View.MeasureSpec.getMode(0) + 36,
                                    1510053887,
                                    false,
                                    decodeName(zero.toShort(), minusOne, (-minusOne).toByte()),
                                    arrayOf<Class<*>?>(intClass, intClass)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = value
                    }
                    // The mapped value is read before the reflective call below, which receives
                    // the same IndexHolder twice and is the only step that moves the loop forward.
                    previous = decoded[position.index]
                    // Advances position.index
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = position
                        args[0] = position
                        var method = ReflectCache.cachedMethod(-889310967)
                        if (method == null) {
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = ReflectCache.loadMethod(
                                3846 - (Process.myPid() shr 22),
                                TextUtils.getTrimmedLength("").toChar(),
                                View.getDefaultSize(0, 0) + 57,
                                -39622624,
                                false,
                                decodeName(zero.toShort(), minusOne, (minusOne.toInt() and 7).toByte()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates left by rotation; for example, with length 5 and rotation 2, abcde becomes
            // cdeab. A rotation larger than length makes split negative and arraycopy throws.
            if (rotation > 0) {
                val rotated = CharArray(length)
                System.arraycopy(chars, 0, rotated, 0, length)
                val split = length - rotation
                System.arraycopy(rotated, 0, chars, split, rotation)
                System.arraycopy(rotated, rotation, chars, 0, split)
            }
            // Writes the characters in reverse order into a new array; for example, cdeab becomes
            // baedc.
            if (reverse) {
                val reversed = CharArray(length)
                position.index = 0
                while (true) {
                    var index = position.index
                    if (index >= length) {
                        break
                    }
                    reversed[index] = chars[length - index - 1]
                    index++
                    position.index = index
                }
                chars = reversed
            }
            // Subtracts the shift from every char code, so shift 3 turns 'd' into 'a'; each pass
            // also rewrites decodeStep from decodeCounter, and the next decode call sees that
            // value.
            if (shift > 0) {
                position.index = 0
                while (true) {
                    var index = position.index
                    if (index >= length) {
                        break
                    }
                    val counter = decodeCounter
                    decodeStep = (counter + 111) % 128
                    chars[index] = chars[index] - layout[2]
                    index++
                    position.index = index
                    decodeStep = (counter + 51) % 128
                }
            }
            return String(chars)
        }

        /** Builds a name from the running sum of the key bytes. */
        private fun decodeName(count: Short, indexBase: Byte, seed: Byte): String {
            // size is 1 - 2 * count, so count 0 gives a one-byte name built from seed + 66 alone,
            // and keyBytes is never read in that case.
            val size = 1 - count * 2
            var value = seed + 66
            var index = indexBase + 4
            val bytes = keyBytes
            val out = ByteArray(size)
            var position: Int
            // With no key bytes the starting value is raised by size; position starts at 0 either
            // way.
            if (bytes == null) {
                value += size
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                val next = position + 1
                out[position] = value.toByte()
                if (next == size) {
                    // The String(byte[], hibyte) constructor makes each char from a byte's low 8
                    // bits, with the high byte taken from hibyte, here 0.
                    return java.lang.String(out, 0).toString()
                }
                // Every byte after the first adds the next key byte to a running sum, starting at
                // indexBase + 5.
                value += bytes!![index]
                position = next
            }
        }

        @JvmStatic
        fun initKeyBytes() {
            // Must run before any decodeName call that reads more than one byte.
            keyBytes = byteArrayOf()
            keyBytesMarker = 130
        }

        @JvmStatic
        fun initCharTable() {
            // Installs the character table that decode maps and slices.
            charTable = charArrayOf()
        }
    }
}
