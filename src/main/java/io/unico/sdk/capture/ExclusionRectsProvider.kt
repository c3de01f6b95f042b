/*
 * Supplies BiometricService instances to ServiceLocator as a zero-argument function. create looks
 * up an ImageCaptureCallback and a MessageAcknowledgementHolder and returns a new
 * DefaultBiometricService built from both. The callback is checked first; whichever lookup fails
 * first produces a NotImplementedError whose text is the missing type's simple name plus a suffix
 * from decrypt. The companion holds INSTANCE, which ScopedCaptureModule registers per scope, and
 * the keys, counters and name table used by decrypt and decodeName. init fills the table and keys
 * before INSTANCE is constructed. decrypt runs 16 rounds per pair of chars, looking up its round
 * and cursor-step methods in MethodCache and resolving them when absent.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * The Lambda base with arity 0 plus the function type lets INSTANCE be registered directly as a
 * scoped provider.
 */
internal class ExclusionRectsProvider : Lambda<BiometricService>(0), () -> BiometricService {

    /**
     * After init, invokeCounter is 0. invokeCounterNext becomes 19, and next is 19 + 123 = 142, so
     * invokeCounter becomes 14.
     */
    override fun invoke(): BiometricService {
        invokeCounterNext = (invokeCounter + 19) % 128
        val service = create()
        val next = invokeCounterNext + 123
        invokeCounter = next % 128
        // The parity test runs after create has already built the service. With the trace above,
        // 142 is even, so the service is returned.
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return service
    }

    fun create(): BiometricService {
        // The callback is resolved before the holder. If both are missing, the error names
        // ImageCaptureCallback.
        val callbackFound = ServiceLocator.get(ImageCaptureCallback::class)
        if (callbackFound != null) {
            // Both casts assume ServiceLocator returns the requested type; anything else throws
            // ClassCastException.
            val callback = callbackFound as ImageCaptureCallback
            val holderFound = ServiceLocator.get(MessageAcknowledgementHolder::class)
            if (holderFound != null) {
                val holder = holderFound as MessageAcknowledgementHolder
                return DefaultBiometricService(callback, holder)
            }
            val builder = StringBuilder().append(MessageAcknowledgementHolder::class.simpleName)
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            // The sign of the converted degrees maps to -1, 0 or 1 and is added to 28; zero
            // quarter-seconds give 0.0 degrees and a length of 28.
            val length = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 28
            val out = arrayOfNulls<Any>(1)
            decrypt("", length, out)
            val message = builder.append(out[0] as String?).toString()
            throw NotImplementedError(message)
        }
        val builder = StringBuilder().append(ImageCaptureCallback::class.simpleName)
        // Shifting the key repeat timeout right by 16 keeps only its high bits, so any timeout
        // below 65536 gives a length of 28.
        val length = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 28
        val out = arrayOfNulls<Any>(1)
        decrypt("", length, out)
        val message = builder.append(out[0] as String?).toString()
        throw NotImplementedError(message)
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var firstShiftKey = '\u0000'
        private var firstRoundKey = '\u0000'
        private var secondShiftKey = '\u0000'
        private var secondRoundKey = '\u0000'
        private var decryptCounter = 0
        private var decryptCounterNext = 0
        private var invokeCounter = 0
        private var invokeCounterNext = 0

        @JvmField
        val INSTANCE: ExclusionRectsProvider

        init {
            initNameTable()
            decryptCounter = 0
            decryptCounterNext = 1
            invokeCounter = 0
            invokeCounterNext = 1
            initKeys()
            INSTANCE = ExclusionRectsProvider()
            invokeCounterNext = (invokeCounter + 33) % 128
        }

        // Decodes an obfuscated message with a 16-round block cipher whose rounds run through MethodCache.
        private fun decrypt(s: String?, length: Int, out: Array<Any?>) {
            // Right after init, step is 1 and check is 22. That sum is even, so decoding proceeds.
            var step = decryptCounterNext
            val check = step + 21
            decryptCounter = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
            // A non-null s also moves decryptCounter on by 107. A null s fails the CharArray cast.
            val chars = (if (s != null) {
                step += 107
                decryptCounter = step % 128
                s.toCharArray()
            } else {
                s
            }) as CharArray
            // state.index is the cursor for result. Inside the loop it changes only through the
            // reflected step call after each pair.
            val state = BlockCipherState()
            val result = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            while (true) {
                val index = state.index
                if (index >= chars.size) {
                    break
                }
                // The parity of counter chooses the pair: even reads chars at index and index - 1,
                // odd reads chars at index and index + 1.
                val counter = decryptCounter + 97
                decryptCounterNext = counter % 128
                // sum starts at 58224 and falls by 40503 per round: 17721 after the first round
                // and -22782 after the second.
                var sum = 58224
                if (counter % 2 == 0) {
                    block[0] = chars[index]
                    block[1] = chars[index - 1]
                } else {
                    block[0] = chars[index]
                    block[1] = chars[index + 1]
                }
                var round = 0
                while (round < 16) {
                    // This update runs once per round and feeds only the next pair's parity check.
                    decryptCounter = (decryptCounterNext + 101) % 128
                    val right = block[1]
                    val left = block[0]
                    // mixedLeft XORs (left + sum) with (left << 4 plus firstShiftKey XOR a fixed
                    // mask, cut to 16 bits). The right half uses secondShiftKey in the same way.
                    val mixedLeft = (left.code + sum) xor ((left.code shl 4) +
                        (firstShiftKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val firstKey = firstRoundKey
                    // The primitive int class makes the reflected signature four int parameters.
                    val intType = Int::class.javaPrimitiveType
                    val newRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = firstKey.code
                        args[2] = shiftedLeft
                        args[1] = mixedLeft
                        args[0] = right.code
                        var method = MethodCache.lookup(32562426)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            // A positive scroll friction yields 4818, the same methodIndex that
                            // the other half of the round computes from makeMeasureSpec(0, 0) +
                            // 4818.
                            val methodIndex =
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 4817
                            val methodMark = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an Int, so
                            // methodLength is 36, matching the other half of the round.
                            val methodLength = Color.rgb(0, 0, 0) + 16777252
                            // With count, seed and offset all 0, decodeName returns one byte and
                            // never touches nameBytes.
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, 917341651, false,
                                decodeName(b.toShort(), b1.toInt(), b1),
                                arrayOf<Class<*>?>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause unwraps the InvocationTargetException that
                        // reflection adds around failures.
                        throw e.cause ?: e
                    }
                    // The new right half is stored first, so the left update below mixes the
                    // current round's right value.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor ((newRight.code shl 4) +
                        (secondShiftKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val secondKey = secondRoundKey
                    val newLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = secondKey.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = currentLeft.code
                        // Same lookup key as the first half, so both halves share one resolved
                        // Method.
                        var method = MethodCache.lookup(32562426)
                        if (method == null) {
                            val methodIndex = View.MeasureSpec.makeMeasureSpec(0, 0) + 4818
                            val methodMark = TextUtils.indexOf("", "", 0, 0).toChar()
                            val methodLength = 36 - KeyEvent.keyCodeFromString("")
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, 917341651, false,
                                decodeName(b.toShort(), b1.toInt(), b1),
                                arrayOf<Class<*>?>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                // The encrypted pair is written back at the cursor position it was read from.
                val position = state.index
                result[position] = block[0]
                result[position + 1] = block[1]
                // The step method receives state in both slots and must advance state.index;
                // otherwise the loop never ends.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = MethodCache.lookup(462203092)
                    if (method == null) {
                        val methodIndex = View.resolveSize(0, 0) + 4151
                        val methodMark = Color.red(0).toChar()
                        val methodLength = TextUtils.getTrimmedLength("") + 44
                        // Here seed is 1, so decodeName starts from 68 - 3 = 65 rather than 68,
                        // building a different single-byte name.
                        val b: Byte = 0
                        val b1 = (b + 1).toByte()
                        method = MethodCache.resolve(
                            methodIndex, methodMark, methodLength, 751956477, false,
                            decodeName(b.toShort(), b1.toInt(), (b1 - 1).toByte()),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept. String throws if length exceeds result.size.
            out[0] = String(result, 0, length)
        }

        /**
         * Called from init before INSTANCE exists. The first pair of keys is used in the
         * left-to-right half of each round, the second pair in the other half.
         */
        fun initKeys() {
            secondShiftKey = '\u971f'
            secondRoundKey = '\u0c62'
            firstShiftKey = '\ueca3'
            firstRoundKey = '\u2b0f'
        }

        // Builds the name argument passed to MethodCache.resolve from nameBytes.
        private fun decodeName(count: Short, seed: Int, offset: Byte): String {
            val table = nameBytes
            val scaled = count * 4
            // value starts at 68 - 3 * seed, and each later byte subtracts a table entry. position
            // starts at 3 - 4 * offset and advances after each write.
            var value = 68 - seed * 3
            var position = 3 - offset * 4
            // 1 - 4 * count bytes are produced, so count 0 gives one byte, and the loop returns
            // before reading the table.
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // A null table lowers value by the starting position before the first byte is written.
            if (table == null) {
                value += -position
                index = -1
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += -table!![position]
            }
        }

        /**
         * Runs first in init, so decodeName finds a non-null, empty table.
         */
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 211
        }
    }
}
