/*
 * Supplies a numeric score by turning a stored character string into a lookup key and asking the
 * injected ScoreLookup for a value. score() calls decode(), which runs the string two chars at a
 * time through sixteen rounds. decode() reaches both its round function and its cursor advance by
 * reflection through MethodResolver, and methodName() builds the names it passes there. The keys,
 * counters and byte table live in the companion object, so every instance shares them, and the
 * counters cycle modulo 128 on each call. A missing lookup value yields null rather than an error.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

/**
 * Holds only the lookup it delegates to; all state for the rounds and counters lives in the
 * companion object.
 */
class EncodedScoreProvider(private val listener: ScoreLookup) : ScoreProvider {
    override fun score(): Double? {
        val scoreLookup = listener
        val length = 17 - TextUtils.indexOf("", "", 0)
        val decoded = arrayOfNulls<Any>(1)
        decode(
            "",
            length, decoded
        )
        // decode stores a String in slot 0 before it returns, which the cast relies on. intern()
        // returns the canonical String instance before the key goes to lookup.
        val value = scoreLookup.lookup((decoded[0] as String).intern())
        var score: Double? = null
        if (value != null) {
            // The parity of next picks the branch. From the initial scoreOffset of 1, next is 84,
            // which is even, so the value is converted to Double; an odd next throws
            // NullPointerException instead.
            val next = scoreOffset + 83
            scoreState = next % 128
            if (next % 2 != 0) {
                value.toInt()
                throw NullPointerException()
            }
            score = value.toDouble()
        } else {
            scoreState = (scoreOffset + 75) % 128
        }
        // Both branches feed into this step, so consecutive calls walk the pair through 0..127.
        // For example, scoreState 84 gives scoreOffset (84 + 113) % 128 = 69, and the next call
        // then computes next = 152.
        scoreOffset = (scoreState + 113) % 128
        return score
    }

    companion object {
        private var methodNameBytes: ByteArray? = byteArrayOf()
        private var methodNameOffset: Int = 64
        private var decodeOffset: Int = 0
        private var decodeState: Int = 1
        private var scoreState: Int = 0
        private var scoreOffset: Int = 1
        /**
         * The four key chars are passed to the round function as Ints. key2 and key0 also enter
         * the mixing term after being XORed with a fixed 64-bit constant and cut back to a Char.
         */
        private var key0: Char = '\u17f8'
        private var key1: Char = '\u4854'
        private var key2: Char = '\ua9b1'
        private var key3: Char = '\u51d8'

        /**
         * Decodes [encodedString] two chars at a time with a 16-round cipher whose round
         * functions are resolved by reflection, and stores the first [length] chars in result[0].
         */
        private fun decode(encodedString: String, length: Int, result: Array<Any?>) {
            val encodedChars = encodedString.toCharArray()
            val cursor = DecodeCursor()
            val decodedChars = CharArray(encodedChars.size)
            cursor.index = 0
            val block = CharArray(2)
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            // Each pass reads the chars at index and index + 1. The loop ends only when the
            // reflected advance call moves cursor.index past the end.
            while (cursor.index < encodedChars.size) {
                block[0] = encodedChars[cursor.index]
                block[1] = encodedChars[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 after every round, so after 16 rounds it
                // has fallen by 648048 to -589824.
                var sum = 58224
                repeat(16) {
                    val right = block[1]
                    val left = block[0]
                    // The left half is mixed with sum and with itself shifted left by 4. That
                    // value and left >>> 5 go to the round function, together with the old right
                    // half and key3, and its Char result replaces the right half.
                    val mixedLeft = (left.code + sum) xor
                            ((left.code shl 4) + (key2.code.toLong() xor 0xD8E192545EECE0F0UL.toLong()).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val newRight: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key3.code
                        args[2] = shiftedLeft
                        args[1] = mixedLeft
                        args[0] = right.code
                        // The method is first looked up by a numeric id. Only a null result
                        // triggers loadMethod, which gets a name from methodName and four Int
                        // parameter types to match the four boxed args.
                        var roundFunction = MethodResolver.findMethod(32562426)
                        if (roundFunction == null) {
                            roundFunction = MethodResolver.loadMethod(
                                4817 - TextUtils.lastIndexOf("", '0', 0),
                                KeyEvent.keyCodeFromString("").toChar(),
                                36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                917341651,
                                false,
                                methodName(0, 0, 0),
                                arrayOf(intType, intType, intType, intType)
                            )
                        }
                        // invoke(null, ...) calls the method as a static method. Exceptions it
                        // raises arrive wrapped in InvocationTargetException, and the catch
                        // unwraps them to rethrow the original cause.
                        newRight = (roundFunction as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val unchangedLeft = block[0]
                    // The second half of the round repeats the mixing on the new right half, using
                    // key0 and key1, and updates the left half, so every round changes both chars
                    // in turn.
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (key0.code.toLong() xor 0xD8E192545EECE0F0UL.toLong()).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key1.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = unchangedLeft.code
                        var roundFunction = MethodResolver.findMethod(32562426)
                        if (roundFunction == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            roundFunction = MethodResolver.loadMethod(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 4818,
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                                36 - ExpandableListView.getPackedPositionType(0L),
                                917341651,
                                false,
                                methodName(0, 0, 0),
                                arrayOf(intType, intType, intType, intType)
                            )
                        }
                        newLeft = (roundFunction as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    decodeState = (decodeOffset + 67) % 128
                }
                val index = cursor.index
                // The finished pair lands at the same positions it was read from, so decodedChars
                // mirrors the input layout.
                decodedChars[index] = block[0]
                decodedChars[index + 1] = block[1]
                try {
                    val args = arrayOfNulls<Any>(2)
                    // The same cursor is passed as both arguments, and the invoked method must
                    // advance cursor.index for the outer loop to progress.
                    args[1] = cursor
                    args[0] = cursor
                    var advanceMethod = MethodResolver.findMethod(462203092)
                    if (advanceMethod == null) {
                        advanceMethod = MethodResolver.loadMethod(
                            ExpandableListView.getPackedPositionGroup(0L) + 4151,
                            KeyEvent.getDeadChar(0, 0).toChar(),
                            44 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            751956477,
                            false,
                            methodName(1, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeState = (decodeOffset + 13) % 128
            }
            // Only the first length chars form the result, so any decoded chars past that are
            // dropped.
            result[0] = String(decodedChars, 0, length)
        }

        /** Builds a reflective method name from [methodNameBytes]; each byte becomes one char. */
        private fun methodName(start: Byte, offset: Int, size: Byte): String {
            // With start 0 the first char has code 68, and with start 1 it has code 65. Each later
            // char adds the next signed byte from methodNameBytes to the previous value.
            var value = 68 - start * 3
            // size 0 gives length 1, so every call in decode returns after one char without
            // reading methodNameBytes.
            val length = size * 3 + 1
            val source = methodNameBytes
            // sourceIndex is bumped before each read, so with offset 0 the first byte read is at
            // index 4.
            var sourceIndex = 3 - offset * 2
            val bytes = ByteArray(length)
            var count = 0
            // When the table is null, the first char is raised by length.
            if (source == null) {
                value += length
            }
            while (true) {
                bytes[count] = value.toByte()
                count++
                sourceIndex++
                if (count == length) {
                    // Masking with 0xff maps each byte to a char in 0..255 rather than a
                    // sign-extended value.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += source!![sourceIndex]
            }
        }
    }
}
