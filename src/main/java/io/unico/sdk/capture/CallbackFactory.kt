/*
 * Supplies ImageCaptureCallback instances to ServiceLocator as a zero-argument function. invoke
 * delegates to create, which looks up a CallbackTarget and wraps it in a new
 * DefaultImageCaptureCallback. When no target is found, create builds an error text from the
 * CallbackTarget simple name plus a suffix from decrypt, and throws NotImplementedError. The
 * companion object holds the single INSTANCE and the keys, counters and name table that decrypt
 * and decodeName read. Its init block sets the table and keys before INSTANCE is created. decrypt
 * reaches its round function and cursor step through MethodCache: it looks each Method up by a
 * numeric key and calls resolve only when the lookup returns null.
 */
package io.unico.sdk.capture

import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Extending Lambda with arity 0 and implementing () -> ImageCaptureCallback lets this object be
 * passed as a plain factory, as ScopedCaptureModule.inject does with INSTANCE.
 */
internal class CallbackFactory : Lambda<ImageCaptureCallback>(0), () -> ImageCaptureCallback {

    /**
     * The two counters stay in 0..127 and do not affect the returned callback. After init,
     * invokeCounter is 120, so this call sets invokeCounterNext to (120 + 11) % 128 = 3 and then
     * invokeCounter to (3 + 47) % 128 = 50.
     */
    override fun invoke(): ImageCaptureCallback {
        invokeCounterNext = (invokeCounter + 11) % 128
        val callback = create()
        invokeCounter = (invokeCounterNext + 47) % 128
        return callback
    }

    /**
     * The dependency is looked up on every call, so each call constructs a new
     * DefaultImageCaptureCallback around whatever ServiceLocator returns at that moment.
     */
    fun create(): ImageCaptureCallback {
        val found = ServiceLocator.get(CallbackTarget::class)
        if (found != null) {
            // The cast assumes get returns an instance of the requested type; any other type
            // throws ClassCastException here.
            val target = found as CallbackTarget
            return DefaultImageCaptureCallback(target)
        }
        // On the failure path the message begins with the missing type's simple name, and the
        // decrypt output is appended to it.
        val builder = StringBuilder().append(CallbackTarget::class.simpleName)
        // length is 27 minus the value the platform returns for packed position 0L. decrypt uses
        // it as the number of decoded chars to keep.
        val length = 27 - ExpandableListView.getPackedPositionChild(0L)
        // decrypt returns nothing and writes its string into out[0], so a one-slot array is
        // allocated for it.
        val out = arrayOfNulls<Any>(1)
        decrypt("", length, out)
        val message = builder.append(out[0] as String?).toString()
        throw NotImplementedError(message)
    }

    companion object {
        /**
         * Read by decodeName. initNameTable replaces the initial null before any decode runs.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * The four key chars are written only in initKeys and are read in every round of decrypt.
         */
        private var firstShiftKey = '\u0000'
        private var secondRoundKey = '\u0000'
        private var firstRoundKey = '\u0000'
        private var secondShiftKey = '\u0000'
        /**
         * These counters are always reduced % 128. decrypt checks the parity of one sum before
         * doing any work.
         */
        private var decryptCounter = 0
        private var decryptCounterNext = 0
        private var invokeCounter = 0
        private var invokeCounterNext = 0

        @JvmField
        val INSTANCE: CallbackFactory

        /**
         * Order matters here: the table, counters and keys are set before the constructor runs, so
         * any use of INSTANCE finds them initialised.
         */
        init {
            initNameTable()
            decryptCounter = 0
            decryptCounterNext = 1
            invokeCounter = 0
            invokeCounterNext = 1
            initKeys()
            INSTANCE = CallbackFactory()
            // Leaves invokeCounter at (1 + 119) % 128 = 120 before the first invoke.
            invokeCounter = (invokeCounterNext + 119) % 128
        }

        // Decodes an obfuscated message with a 16-round block cipher whose rounds run through MethodCache.
        private fun decrypt(s: String?, length: Int, out: Array<Any?>) {
            // Right after init, decryptCounterNext is 1, so check is 26. That sum is even, and
            // decoding proceeds.
            val check = decryptCounterNext + 25
            decryptCounter = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
            // A null s stays null, and the cast to a non-null CharArray then throws.
            val chars = (if (s != null) s.toCharArray() else s) as CharArray
            // state.index is the shared cursor. Inside the loop it changes only through the
            // reflected step call at the end of each block.
            val state = BlockCipherState()
            val result = CharArray(chars.size)
            state.index = 0
            // Input is handled in pairs, so the char count has to be even; an odd count reads past
            // the end at index + 1.
            val block = CharArray(2)
            while (true) {
                val index = state.index
                if (index >= chars.size) {
                    break
                }
                block[0] = chars[index]
                block[1] = chars[index + 1]
                // sum starts at 58224 and drops by 40503 after each round. It is 17721 after round
                // one and -22782 after round two.
                var sum = 58224
                var round = 0
                // Each of the 16 rounds first derives a new block[1] from block[0], then derives a
                // new block[0] from that updated block[1].
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // mixedLeft XORs (left + sum) with (left shifted left by 4 plus a key char).
                    // The key char is firstShiftKey XORed with a fixed 64-bit mask and cut to 16
                    // bits.
                    val mixedLeft = (left.code + sum) xor ((left.code shl 4) +
                        (firstShiftKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val firstKey = firstRoundKey
                    // The Java primitive int class is used so the reflected parameter list matches
                    // four int parameters rather than boxed Integer.
                    val intType = Int::class.javaPrimitiveType
                    // The round method is static. It takes (right, mixedLeft, shiftedLeft, key) as
                    // ints in that slot order and returns a Char.
                    val newRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = firstKey.code
                        args[2] = shiftedLeft
                        args[1] = mixedLeft
                        args[0] = right.code
                        // Both halves of a round use lookup key 32562426, so once one half
                        // resolves the Method, the other half reuses it.
                        var method = MethodCache.lookup(32562426)
                        if (method == null) {
                            // methodIndex, methodMark and methodLength come from run-time platform
                            // values, each shifted right by 16, combined with fixed offsets. They
                            // are passed to resolve together with fixed numbers.
                            val methodIndex = (ViewConfiguration.getTapTimeout() shr 16) + 4818
                            val methodMark = View.MeasureSpec.getSize(0).toChar()
                            val methodLength = 36 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                            // b is -1 and b1 is 0, so decodeName receives offset -1, count 0 and
                            // seed 1. With count 0 it returns a single byte without reading
                            // nameBytes.
                            val b: Byte = -1
                            val b1 = (b + 1).toByte()
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, 917341651, false,
                                decodeName(b.toShort(), b1.toInt(), (b1 + 1).toByte()),
                                arrayOf<Class<*>?>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps thrown exceptions in InvocationTargetException;
                        // rethrowing the cause lets the original exception reach the caller.
                        throw e.cause ?: e
                    }
                    // block[1] is stored before the second half runs, so the left update uses the
                    // new right value.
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
                        var method = MethodCache.lookup(32562426)
                        if (method == null) {
                            val methodIndex = 4818 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val methodMark = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            val methodLength = 36 - (ViewConfiguration.getTouchSlop() shr 8)
                            val b: Byte = -1
                            val b1 = (b + 1).toByte()
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, 917341651, false,
                                decodeName(b.toShort(), b1.toInt(), (b1 + 1).toByte()),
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
                // The finished pair is written back to result at the same index it was read from.
                val position = state.index
                result[position] = block[0]
                result[position + 1] = block[1]
                // The step method receives state in both argument slots. The outer loop depends on
                // it to move state.index forward, or the loop would not end.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = MethodCache.lookup(462203092)
                    if (method == null) {
                        // In this lookup, decodeName receives seed 0 instead of 1, so the single
                        // name byte it builds differs from the one built for the round lookups.
                        val methodIndex = 4151 - ExpandableListView.getPackedPositionGroup(0L)
                        val methodMark = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        val methodLength = 44 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        val b: Byte = -1
                        val b1 = (b + 1).toByte()
                        method = MethodCache.resolve(
                            methodIndex, methodMark, methodLength, 751956477, false,
                            decodeName(b.toShort(), b1.toInt(), b1),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The counter update runs once per block and does not affect result.
                decryptCounterNext = (decryptCounter + 53) % 128
            }
            // String(result, 0, length) keeps the first length chars and throws if length exceeds
            // result.size.
            out[0] = String(result, 0, length)
        }

        /**
         * Called from init before INSTANCE is built. The values are read as key chars by both
         * halves of each round.
         */
        fun initKeys() {
            secondShiftKey = '\u0988'
            secondRoundKey = '\u5f66'
            firstShiftKey = '\u5412'
            firstRoundKey = '\u2e07'
        }

        // Builds the name argument passed to MethodCache.resolve from nameBytes.
        private fun decodeName(offset: Short, count: Int, seed: Byte): String {
            // value starts at seed * 3 + 65. Each later byte subtracts the next table entry, and
            // position, starting at offset + 4, advances before every write.
            var value = seed * 3 + 65
            var position = offset + 4
            val table = nameBytes
            val scaled = count * 3
            // The output holds 1 - 3 * count bytes, so count 0 gives one byte, and the loop
            // returns on its first pass.
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // With a null table, value is first raised by 3 * count; for count 0 it is unchanged.
            if (table == null) {
                value += -last
            }
            while (true) {
                index++
                position++
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // The table is read only when more than one byte is requested, so the !! is never
                // reached for count 0.
                value += -table!![position]
            }
        }

        /**
         * Runs first in init, so decodeName sees a non-null, empty table.
         */
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 206
        }
    }
}
