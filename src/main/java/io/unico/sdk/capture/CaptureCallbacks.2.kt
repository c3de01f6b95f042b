/*
 * Holds four MethodResolver values and exposes them through accessors, equals, hashCode and
 * toString, and each of these calls also moves two counters that every instance shares through the
 * companion object. The companion's decodeString turns pairs of ints into text with a 16-round
 * Feistel network. Its round keys come from encodedWords passed through a reflectively resolved
 * method, and its round function is another reflectively resolved method. unpackString builds the
 * name strings those lookups pass. toString is the only caller of decodeString here: it asks for
 * four pieces of text and places them between the field values.
 */
package io.unico.sdk.capture

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

class CaptureCallbacks(
    private val faceInference: MethodResolver,
    private val container: MethodResolver,
    private val timeoutSession: MethodResolver,
    private val errorListener: MethodResolver
)
{
    companion object {
        /**
         * Byte table read by unpackString, one entry for each output byte after the first,
         * starting at index 4 - offset * 2.
         */
        private val decodeKey: ByteArray? = byteArrayOf()
        private val keySeed: Int = 198

        /**
         * Source words for the round keys; decodeString needs at least 18 of them, since the
         * rounds read keys[0] to keys[15] and the final step reads keys[16] and keys[17].
         */
        private var encodedWords: IntArray? = intArrayOf()

        // Contadores de estado internos, alterados a cada chamada.
        private var counter: Int = 1
        /**
         * counter and nextCounter feed each other by adding 55 mod 128; for example, nextCounter 0
         * gives counter 55, and then nextCounter 110.
         */
        private var nextCounter: Int = 0
        /**
         * Every instance method below updates mixIndex and mixState, each new value being the
         * other plus a fixed step mod 128, so the order of calls changes later values.
         */
        private var mixIndex: Int = 0
        private var mixState: Int = 1

        /**
         * Decodifica um texto codificado em blocos de inteiros e grava o
         * resultado, com o tamanho informado, na primeira posição de [out].
         */
        private fun decodeString(encoded: IntArray, length: Int, out: Array<Any?>) {
            // state carries index, left and right between this method and the reflectively called
            // round and step methods, which all receive the same object.
            val state = DeviceInfoResult()
            val block = CharArray(4)
            // Each encoded int yields two chars, so decoded has twice as many slots as encoded.
            val decoded = CharArray(encoded.size * 2)
            var words = encodedWords
            val intClass = Int::class.javaPrimitiveType!!

            // First pass through the method cached under -1922917214; its output only sets
            // keyCount, while the key values come from the second pass below.
            if (words != null) {
                counter = (nextCounter + 55) % 128
                val wordCount: Int
                val converted: IntArray
                // Both branches build the same array, so the result does not depend on this parity
                // test.
                if ((nextCounter + 55) % 2 == 0) {
                    wordCount = words.size
                    converted = IntArray(wordCount)
                } else {
                    wordCount = words.size
                    converted = IntArray(wordCount)
                }
                for (position in 0 until wordCount) {
                    val word = words[position]
                    val value = try {
                        val args = arrayOf<Any?>(word)
                        // lookup gives a cached Method or null, and only on null is resolve called
                        // to build one.
                        var method: Any? = ReflectiveMethodCache.lookup(-1922917214)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            // The first argument is the sign of elapsedRealtime plus 3318, so a
                            // positive uptime gives 3319.
                            method = ReflectiveMethodCache.resolve(
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 3318,
                                (51888 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                                75 - (ViewConfiguration.getScrollBarSize() shr 8),
                                -1170225781,
                                false,
                                unpackString(0, 0, 0),
                                arrayOf<Class<*>>(intClass)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps thrown errors in InvocationTargetException, and
                        // rethrowing the cause lets callers see the original error.
                        throw e.cause ?: e
                    }
                    converted[position] = value
                }
                words = converted
            }

            // keyCount comes from the first pass; a null encodedWords fails here with
            // NullPointerException.
            val keyCount = words!!.size
            val keys = IntArray(keyCount)
            // Second pass over the same encodedWords through the same cached method; its output
            // becomes the key values copied into keys.
            var sourceWords = encodedWords
            if (sourceWords != null) {
                val sourceCount = sourceWords.size
                val converted = IntArray(sourceCount)
                for (position in 0 until sourceCount) {
                    val word = sourceWords[position]
                    val value = try {
                        val args = arrayOf<Any?>(word)
                        var method: Any? = ReflectiveMethodCache.lookup(-1922917214)
                        if (method == null) {
                            // getPackedPositionForGroup(0) is 0 and PointF.length(0, 0) is 0, so
                            // resolve gets start 3319 and char 51888.
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val kind = (51888 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar()
                            val size = (ViewConfiguration.getFadingEdgeLength() shr 16) + 75
                            method = ReflectiveMethodCache.resolve(
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 3319,
                                kind,
                                size,
                                -1170225781,
                                false,
                                unpackString(0, 0, 0),
                                arrayOf<Class<*>>(intClass)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[position] = value
                }
                // Advanced only when encodedWords is non-null, using the counter value set in the
                // first pass.
                nextCounter = (counter + 55) % 128
                sourceWords = converted
            }
            // Both passes read the same encodedWords, so sourceWords has keyCount entries and the
            // copy fills keys exactly.
            System.arraycopy(sourceWords, 0, keys, 0, keyCount)

            state.index = 0
            // Each pass reads encoded[index] and encoded[index + 1], so encoded needs an even
            // length. This loop never increments state.index, so progress rests on the calls that
            // receive state.
            while (state.index < encoded.size) {
                val index = state.index
                val first = encoded[index]
                // Each int splits into a high and a low 16-bit char; for 0x00410042 the chars are
                // 0x0041 and 0x0042, and left rebuilds the same int from them.
                block[0] = (first shr 16).toChar()
                block[1] = first.toChar()
                block[2] = (encoded[index + 1] shr 16).toChar()
                block[3] = encoded[index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // Keys are permuted before and after each block, and the permuted array carries
                // over to the next block, so each block's result depends on its position.
                DeviceInfoResult.permuteKeys(keys)

                // In each of the sixteen rounds, left is XORed with the round key and mixed, the
                // reflected method returns the new right from state and mixed, and the old right
                // moves to left.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = DeviceInfoResult.mixWord(state.left)
                    val value = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = state
                        args[2] = state
                        args[1] = mixed
                        args[0] = state
                        var method: Any? = ReflectiveMethodCache.lookup(-1167101957)
                        if (method == null) {
                            val timeout = 5503 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val kind = (KeyEvent.getModifierMetaStateMask().toByte() + 55074).toChar()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = ReflectiveMethodCache.resolve(
                                timeout,
                                kind,
                                56 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                -1926089006,
                                false,
                                "",
                                arrayOf<Class<*>>(Any::class.java, intClass, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }

                // Undoes the last round's swap, then XORs with keys[16] and keys[17]; ushr keeps
                // sign bits out of the high chars.
                val left = state.left
                val right = state.right
                state.left = right
                state.right = left
                val newRight = left xor keys[16]
                state.right = newRight
                val newLeft = right xor keys[17]
                state.left = newLeft
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                DeviceInfoResult.permuteKeys(keys)

                // The block for state.index is written starting at offset * 2, two chars per
                // encoded int.
                val offset = state.index
                decoded[offset * 2] = block[0]
                decoded[offset * 2 + 1] = block[1]
                decoded[offset * 2 + 2] = block[2]
                decoded[offset * 2 + 3] = block[3]

                // Step method cached under 825523840, called with state for both arguments; its
                // result is ignored.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = ReflectiveMethodCache.lookup(825523840)
                    if (method == null) {
                        val start = 2260 - TextUtils.lastIndexOf("", '0', 0)
                        val kind = (26354 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                        val size = TextUtils.indexOf("", "", 0, 0) + 36
                        method = ReflectiveMethodCache.resolve(
                            start,
                            kind,
                            size,
                            107554729,
                            false,
                            unpackString(0, 0, 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // length must not exceed decoded.size, or the String constructor throws
            // StringIndexOutOfBoundsException.
            out[0] = String(decoded, 0, length)
        }

        /**
         * Builds length * 4 + 1 ISO-8859-1 bytes: the first is 102 + seed * 7, and each next byte
         * adds the following decodeKey entry. With length 0 only the first byte is made and the
         * table is never read.
         */
        private fun unpackString(offset: Int, length: Byte, seed: Int): String {
            val table = decodeKey
            var index = 3 - offset * 2
            val output = ByteArray((length * 4) + 1)
            var position = 0
            var current = 102 + seed * 7

            // With a null table, the first byte is shifted by the output size.
            if (table == null) {
                current += length * 4 + 1
            }

            while (true) {
                output[position++] = current.toByte()

                if (position == (length * 4) + 1) {
                    return String(output, Charsets.ISO_8859_1)
                }

                index += 1
                current += table!![index].toInt()
            }
        }

    }

    /**
     * Retorna o valor de [container].
     */
    fun container(): MethodResolver {
        // Example: mixIndex 0 gives mixState 73 and then mixIndex 78; the parity of mixState + 5
        // decides between returning container and throwing.
        mixState = (mixIndex + 73) % 128
        mixIndex = (mixState + 5) % 128
        if ((mixState + 5) % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return container
    }

    /**
     * Retorna o valor de [timeoutSession].
     */
    fun timeoutSession(): MethodResolver {
        // Only mixIndex changes here; the parity of mixState + 89 decides between returning and
        // throwing.
        mixIndex = (mixState + 89) % 128
        if ((mixState + 89) % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return timeoutSession
    }

    /**
     * Retorna o valor de [faceInference].
     */
    fun faceInference(): MethodResolver {
        // Moves both counters and returns faceInference with no branch.
        mixState = (mixIndex + 41) % 128
        mixIndex = (mixState + 119) % 128
        return faceInference
    }

    /**
     * Retorna o valor de [errorListener].
     */
    fun errorListener(): MethodResolver {
        // Only mixIndex is advanced before errorListener is returned.
        mixIndex = (mixState + 79) % 128
        return errorListener
    }

    /**
     * Indica se dois objetos são iguais.
     *
     * Objetos são considerados iguais se
     * forem a mesma instância ou se
     * representarem dados equivalentes.
     *
     * @return `true` se os objetos forem iguais.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            mixState = (mixIndex + 89) % 128
            if ((mixIndex + 89) % 128 % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return true
        }

        if (other !is CaptureCallbacks) {
            mixIndex = (mixState + 117) % 128
            return (mixState + 117) % 128 % 2 != 0
        }

        // Past the first two checks, two instances are equal when all four resolvers are equal by
        // their own equals.
        if (faceInference != other.faceInference) return false
        if (container != other.container) return false
        if (timeoutSession != other.timeoutSession) return false
        if (errorListener != other.errorListener) return false

        return true
    }

    /**
     * Retorna o código hash do objeto.
     */
    override fun hashCode(): Int {
        // The even branch is the usual 31-multiplier combination: with hashes 1, 2, 3 and 4 it
        // gives ((1*31+2)*31+3)*31+4 = 31810.
        mixIndex = (mixState + 11) % 128
        return if ((mixState + 11) % 128 % 2 != 0) {
            ((faceInference.hashCode() ushr 80) - container.hashCode()) % 44 * timeoutSession.hashCode() shl 74
        } else {
            ((((faceInference.hashCode() * 31) + container.hashCode()) * 31) + timeoutSession.hashCode()) * 31
        }.plus(errorListener.hashCode()).also {
            mixState = (mixIndex + 79) % 128
            if ((mixIndex + 79) % 128 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    /**
     * Retorna a representação em texto do objeto.
     */
    override fun toString(): String {
        val resultZero = arrayOfNulls<Any>(1)
        // For usual system values the four labels get lengths 37, 23, 15 and 9: indexOf on empty
        // text is -1, a pid below 2^22 shifts to 0, and resolveOpacity(0, 0) is 0.
        decodeString(intArrayOf(), TextUtils.indexOf("", '0') + 37, resultZero)
        val injectedStringZero = (resultZero[0] as String).intern()
        val faceInference = faceInference.toString()

        val resultOne = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), (Process.myPid() shr 22) + 23, resultOne)
        val injectedStringOne = (resultOne[0] as String).intern()

        val container = container.toString()

        val resultTwo = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), 15 - (ViewConfiguration.getPressedStateDuration() shr 16), resultTwo)
        val injectedStringTwo = (resultTwo[0] as String).intern()

        val timeoutSession = timeoutSession.toString()

        val resultThree = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), 9 - Drawable.resolveOpacity(0, 0), resultThree)
        val injectedStringThree = (resultThree[0] as String).intern()

        val errorListener = errorListener.toString()

        return injectedStringZero + faceInference + injectedStringOne + container + injectedStringTwo +
                timeoutSession + injectedStringThree + errorListener.toString() + ")". also {
            // Advances mixIndex after the whole string is built.
            mixIndex = (mixState + 39) % 128
        }
    }
}
