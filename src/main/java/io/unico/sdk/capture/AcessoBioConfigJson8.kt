/*
 * Supplies a SplashScreenSettings through a no-argument function object: invoke calls
 * resolveSplashScreenSettings, which asks Reflector for a bound instance and casts it. A null
 * lookup builds a message from the class's simple name and a decrypted prefix, then throws
 * NotImplementedError. decrypt treats its input as pairs of chars and runs each pair through 16
 * rounds. In every round, a reflectively loaded four-int helper first replaces the right half and
 * then the left half, using the four char keys set by initChars. The companion's init block must
 * set the table and keys before the instance or decrypt is used, and the two counter pairs are
 * shared across all calls.
 */
package io.unico.sdk.capture

import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 0 and implements Function0, so it can be passed wherever a () ->
 * SplashScreenSettings is expected.
 */
internal class AcessoBioConfigJson8 : Lambda<SplashScreenSettings>(0), Function0<SplashScreenSettings>
{
    /**
     * The parity of callState + 15 picks the branch. The even-sum path returns the resolved
     * settings directly.
     */
    override fun invoke(): SplashScreenSettings {
        val next = callState + 15
        callBase = next % 128
        if (next % 2 != 0) {
            val screen = resolveSplashScreenSettings()
            val trap = 12 / 0
            return screen
        }
        return resolveSplashScreenSettings()
    }

    // Looks up the registered SplashScreenSettings; fails when none is bound.
    fun resolveSplashScreenSettings(): SplashScreenSettings {
        // Only an odd callBase + 105 reaches the real lookup. The even case throws
        // NullPointerException after calling Reflector.
        val next = callBase + 105
        callState = next % 128
        if (next % 2 == 0) {
            Reflector.resolve(SplashScreenSettings::class)
            throw NullPointerException()
        }
        // A non-null result is cast and returned after callState is updated. A null result falls
        // through to the NotImplementedError path.
        val resolved = Reflector.resolve(SplashScreenSettings::class)
        if (resolved != null) {
            if (resolved != null) {
                val screen = resolved as SplashScreenSettings
                callState = (callBase + 107) % 128
                return screen
            }
            val length = 71 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            val out = arrayOfNulls<Any>(1)
            decrypt("", length, out)
            val message = (out[0] as String).intern()
            throw NullPointerException(message)
        }
        // The simple name goes into the builder first, so it ends up after the decrypted prefix in
        // the message.
        val builder = StringBuilder().append(SplashScreenSettings::class.simpleName)
        val length = TextUtils.getOffsetBefore("", 0) + 28
        val out = arrayOfNulls<Any>(1)
        decrypt("", length, out)
        val message = MessageFormatter.StringBuilders.appendAndBuild(out[0] as String, builder)
        throw NotImplementedError(message)
    }

    companion object {
        @JvmField
        val instance: AcessoBioConfigJson8
        /**
         * The mask keys go through the 0xd8e192545eece0f0 XOR and are cut to 16 bits inside each
         * round. The round keys go to the helper unchanged.
         */
        private var firstMaskKey: Char = '\u0000'
        private var firstRoundKey: Char = '\u0000'
        private var secondMaskKey: Char = '\u0000'
        private var secondRoundKey: Char = '\u0000'
        private var decodeTable: ByteArray? = null
        private var decodeSeed: Int = 0
        /**
         * loopBase and loopState are touched only inside decrypt's loops. callBase and callState
         * are shared between invoke and resolveSplashScreenSettings.
         */
        private var loopBase = 0
        private var loopState = 1
        private var callBase = 0
        private var callState = 1

        /**
         * initChars runs before the instance is created, so the round keys are set before any
         * decrypt call.
         */
        init {
            initDecodeTable()
            loopBase = 0
            loopState = 1
            callBase = 0
            callState = 1
            initChars()
            instance = AcessoBioConfigJson8()
            val next = callBase + 27
            callState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Decodes an encrypted string in two-char blocks over 16 rounds into out[0].
        private fun decrypt(text: String, length: Int, out: Array<Any?>) {
            // The input length must be even, because each step reads chars[start + 1]. The result
            // is cut to the first length chars, so length must not exceed the input size.
            val chars = text.toCharArray()
            val cursor = DecryptCursor()
            val result = CharArray(chars.size)
            cursor.index = 0
            val pair = CharArray(2)
            // The loop ends only if the reflected call on cursor below moves cursor.index forward,
            // normally by one pair.
            while (cursor.index < chars.size) {
                val start = cursor.index
                loopState = (loopBase + 13) % 128
                pair[0] = chars[start]
                pair[1] = chars[start + 1]
                // sum starts at 58224 and drops by 40503 per round: 17721 after one round, -22782
                // after two, and 58224 - 16 * 40503 = -589824 after all 16.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // Mixes the left half with sum and with its own value shifted left by 4, plus
                    // the first mask key after the XOR and 16-bit cut.
                    val mixed = (left.code + sum) xor
                            ((left.code shl 4) + (firstMaskKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val roundKey = firstRoundKey
                    val intType = Int::class.javaPrimitiveType!!
                    // The helper receives the old right half, mixed, shifted and the first round
                    // key, and returns the new right half as a Char.
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, mixed, shifted, roundKey.code)
                        var method: Any? = MethodCache.find(32562426)
                        if (method == null) {
                            val base = 4817 - TextUtils.lastIndexOf("", '0')
                            val marker = View.resolveSize(0, 0).toChar()
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            val size = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 37
                            val b = (decodeTable!![2] + 1).toByte()
                            val b1 = (b + 1).toByte()
                            method = MethodCache.load(base, marker, size, 917341651, false,
                                    decodeString(b.toShort(), b1.toShort(), (b1 + 1).toByte()),
                                    arrayOf<Class<*>>(intType, intType, intType, intType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[1] = newRight
                    val currentLeft = pair[0]
                    // The second half-round uses the new right half just computed. Swapping these
                    // two steps would change every output block.
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (secondMaskKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val secondKey = secondRoundKey
                    // Same helper and signature as above, now taking the current left half and the
                    // second round key to produce the new left half.
                    val newLeft = try {
                        val args = arrayOf<Any?>(currentLeft.code, mixedRight, shiftedRight, secondKey.code)
                        var method: Any? = MethodCache.find(32562426)
                        if (method == null) {
                            val base = 4818 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val marker = KeyEvent.getDeadChar(0, 0).toChar()
                            val size = AndroidCharacter.getMirror('0').code - 12
                            val b = (decodeTable!![2] + 1).toByte()
                            val b1 = (b + 1).toByte()
                            method = MethodCache.load(base, marker, size, 917341651, false,
                                    decodeString(b.toShort(), b1.toShort(), (b1 + 1).toByte()),
                                    arrayOf<Class<*>>(intType, intType, intType, intType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    round++
                    loopBase = (loopState + 27) % 128
                }
                // Both halves of the finished pair are written at the pair's start index before
                // the cursor is advanced.
                val index = cursor.index
                result[index] = pair[0]
                result[index + 1] = pair[1]
                // The reflected call on cursor advances to the next pair. It is loaded by method
                // id 462203092 with signature (Object, Object).
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = MethodCache.find(462203092)
                    if (method == null) {
                        val base = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 4151
                        val marker = (Process.myPid() shr 22).toChar()
                        val size = 44 - (KeyEvent.getMaxKeyCode() shr 16)
                        val b = (decodeTable!![2] + 1).toByte()
                        val b1 = (b + 1).toByte()
                        method = MethodCache.load(base, marker, size, 751956477, false,
                                decodeString(b.toShort(), b1.toShort(), b1),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length decoded chars are kept, so any trailing chars from the last
            // pair are dropped.
            out[0] = String(result, 0, length)
        }

        /**
         * Builds second * 4 + 1 bytes. The first byte is third * 3 + 65, and each later byte adds
         * table[position] to the running value, with position starting at first + 5. If the table
         * is null, the first value is raised by the starting position instead.
         */
        private fun decodeString(first: Short, second: Short, third: Byte): String {
            val last = second * 4
            val table = decodeTable
            var position = first + 4
            var value = third * 3 + 65
            val bytes = ByteArray(last + 1)
            var index: Int
            if (table == null) {
                value = position + value
                index = 0
            }
            else {
                index = 0
            }
            while (true) {
                position++
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = table!![position] + value
                index = next
            }
        }

        /**
         * Called only from the companion init. It sets all four keys that every decrypt round
         * reads.
         */
        @JvmStatic
        fun initChars() {
            secondMaskKey = '\u2dac'
            secondRoundKey = '\ud4a7'
            firstMaskKey = '\ubd77'
            firstRoundKey = '\u2bf8'
        }

        /**
         * Also sets decodeSeed. It runs before the instance exists, so the decodeTable reads in
         * decrypt come after this assignment.
         */
        @JvmStatic
        fun initDecodeTable() {
            decodeTable = ByteArray(0)
            decodeSeed = 229
        }
    }
}
