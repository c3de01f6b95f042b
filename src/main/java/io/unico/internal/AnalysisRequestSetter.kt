/*
 * Acts as a bound one-argument function reference that stores an AnalysesData value into the
 * analyses property of the AnalysisRequest it was built with and returns Unit. The name and
 * signature strings handed to FunctionReferenceImpl come from decrypt, which runs pairs of input
 * words through a 16-round Feistel-style block step. Its per-word transform, round function and
 * end-of-block step are Method objects fetched from MethodCache and called by reflection.
 * decodeName builds the short name strings those lookups take, using keyBytes. All of this shares
 * mutable companion state that the companion init sets up before any constructor can call decrypt.
 */
package io.unico.internal

import android.graphics.ImageFormat
import android.graphics.PointF
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import io.unico.liveness.sdk.analysis.AnalysisRequest
import java.lang.reflect.Method

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes arity 1, the bound receiver, AnalysisRequest as owner, then a decrypted name and
 * signature (interned, so equal strings share one instance) and flags 0. decrypt runs while these
 * superclass arguments are built, which is safe to order because class initialisation has already
 * run the companion init.
 */
internal class AnalysisRequestSetter(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    AnalysisRequest::class.java,
    decrypt(intArrayOf(), (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 20).intern(),
    decrypt(intArrayOf(), ImageFormat.getBitsPerPixel(0) + 63).intern(),
    0
), Function1<Any?, Any?> {

    /**
     * Casts the bound receiver to AnalysisRequest and sets its analyses property. seed is private
     * and only the companion init writes it (to 1), so branch is 108, stateC becomes 108, and 108
     * % 2 is 0, taking the final assignment.
     */
    private fun applyAnalyses(iat: AnalysesData) {
        val branch = seed + 107
        stateC = branch % 128
        if (branch % 2 != 0) {
            (receiver as AnalysisRequest).analyses = iat
            val crash = 22 / 0
            return
        }
        (receiver as AnalysisRequest).analyses = iat
    }

    /**
     * Function1 entry point: p1 must be an AnalysesData, or the cast throws ClassCastException
     * before anything is stored. With seed at 1, branch is 80 and parity is 0, so Unit is returned
     * after the property is set.
     */
    override fun invoke(p1: Any?): Any? {
        val branch = seed + 79
        stateC = branch % 128
        val parity = branch % 2
        applyAnalyses(p1 as AnalysesData)
        val unit = Unit
        if (parity != 0) {
            throw NullPointerException()
        }
        return unit
    }

    companion object {
        /**
         * Delta table for decodeName; initKeys sets it to an empty array, and a one-byte name
         * never reads from it.
         */
        private var keyBytes: ByteArray? = null
        private var keySeed = 0
        /**
         * Source of the key schedule; decrypt uses indexes 0 to 17, so it must hold at least 18
         * words.
         */
        private var keyWords: IntArray? = null
        private var seed = 0
        /**
         * These counters are kept modulo 128; stateA + 101 picks which branch of the first key
         * pass runs.
         */
        private var stateA = 0
        private var stateB = 0
        private var stateC = 0

        /**
         * Runs once at class initialisation, before any constructor and so before the first
         * decrypt call. keySeed is zeroed and then set to 239 by initKeys, so its low bit is 1
         * when decrypt later derives nameSeed from it.
         */
        init {
            keySeed = 0
            initKeys()
            stateA = 0
            stateB = 1
            stateC = 0
            seed = 1
            keyWords = intArrayOf()
        }

        @JvmStatic
        fun initKeys() {
            keyBytes = byteArrayOf()
            keySeed = 239
        }

        // Decodes an encrypted name block by block; the cipher's round steps are looked up by reflection
        private fun decrypt(words: IntArray, length: Int): String {
            // Carries the two 32-bit halves and the block index; the same object is handed to the
            // reflected methods.
            val state = CipherState()
            val block = CharArray(4)
            // Each input Int yields two 16-bit chars, so the buffer is twice the word count.
            val chars = CharArray(words.size * 2)
            var keys = keyWords
            val intType = Int::class.javaPrimitiveType
            // First pass: each key word is replaced by the reflected single-int method's result,
            // and the new array's size fixes the schedule length.
            if (keys != null) {
                stateB = (stateA + 31) % 128
                val count = keys.size
                val decoded = IntArray(count)
                var position = 0
                while (position < count) {
                    val branch = stateA + 101
                    stateB = branch % 128
                    if (branch % 2 == 0) {
                        val word = keys[position]
                        val value = try {
                            var method = MethodCache.lookup(752255495)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 7891).toChar(),
                                    34 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 184,
                                    -1714195105,
                                    false,
                                    "",
                                    arrayOf<Class<*>?>(intType)
                                )
                            }
                            (method as Method).invoke(null, word) as Int
                        } catch (e: Throwable) {
                            // Reflection wraps the callee's exception in
                            // InvocationTargetException; rethrowing its cause surfaces the
                            // callee's own exception, and e is rethrown when it has no cause.
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                        continue
                    }
                    val word = keys[position]
                    val value = try {
                        var method = MethodCache.lookup(752255495)
                        if (method == null) {
                            method = MethodCache.resolve(
                                ((ViewConfiguration.getScrollBarSize() shr 8) + 7891).toChar(),
                                34 - (ViewConfiguration.getTapTimeout() shr 16),
                                184 - View.resolveSize(0, 0),
                                -1714195105,
                                false,
                                "",
                                arrayOf<Class<*>?>(intType)
                            )
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = value
                    position++
                }
                keys = decoded
            }
            // keys is null only when keyWords is null, and then this !! throws
            // NullPointerException.
            val keyCount = keys!!.size
            val schedule = IntArray(keyCount)
            // Second pass applies the same per-word transform to keyWords into a fresh array that
            // becomes the working schedule.
            var source = keyWords
            if (source != null) {
                stateB = (stateA + 59) % 128
                val count = source.size
                val decoded = IntArray(count)
                for (position in 0 until count) {
                    stateA = (stateB + 17) % 128
                    val word = source[position]
                    val value = try {
                        var method = MethodCache.lookup(752255495)
                        if (method == null) {
                            val id = (TextUtils.getTrimmedLength("") + 7891).toChar()
                            val size = 34 - KeyEvent.normalizeMetaState(0)
                            val zero = PointF.length(0.0f, 0.0f)
                            method = MethodCache.resolve(
                                id,
                                size,
                                (if (zero > 0.0f) 1 else if (zero == 0.0f) 0 else -1) + 184,
                                -1714195105,
                                false,
                                "",
                                arrayOf<Class<*>?>(intType)
                            )
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = value
                }
                source = decoded
            }
            // Copies keyCount entries; both arrays are built from keyWords, so their lengths
            // match.
            System.arraycopy(source, 0, schedule, 0, keyCount)
            state.index = 0
            // Each pass reads a 64-bit block from words[index] and words[index + 1], so words
            // needs an even length for the second read to stay in bounds.
            while (true) {
                val index = state.index
                if (index >= words.size) {
                    break
                }
                stateB = (stateA + 27) % 128
                val first = words[index]
                val c1 = (first shr 16).toChar()
                block[0] = c1
                val c2 = first.toChar()
                block[1] = c2
                val c3 = (words[index + 1] shr 16).toChar()
                block[2] = c3
                val c4 = words[index + 1].toChar()
                block[3] = c4
                // Example: chars 0x0001 and 0x0002 give left 0x00010002.
                state.left = (c1.code shl 16) + c2.code
                state.right = (c3.code shl 16) + c4.code
                CipherState.prepareKeys(schedule)
                // Each round XORs left with its round key, mixes it, and passes the result with
                // the state to the reflected round method. The halves then rotate, so the old
                // right becomes left and the method's result becomes right.
                for (round in 0 until 16) {
                    state.left = state.left xor schedule[round]
                    val mixed = CipherState.mix(state.left)
                    val value = try {
                        val arguments = arrayOfNulls<Any>(4)
                        arguments[3] = state
                        arguments[2] = state
                        arguments[1] = mixed
                        arguments[0] = state
                        var method = MethodCache.lookup(-1971081681)
                        if (method == null) {
                            val id = (AndroidCharacter.getMirror('0').code - 48).toChar()
                            val size = 52 - ImageFormat.getBitsPerPixel(0)
                            val offset = 1736 - TextUtils.indexOf("", '0')
                            val nameSeed: Byte = 0
                            val nameOffset: Byte = nameSeed
                            method = MethodCache.resolve(
                                id,
                                size,
                                offset,
                                1065769335,
                                false,
                                decodeName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt()),
                                arrayOf<Class<*>?>(Any::class.java, intType, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *arguments) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }
                // After round 16 the halves are swapped back and XORed with schedule[16] and
                // schedule[17], which is why the schedule needs at least 18 entries.
                val previousLeft = state.left
                val swapped = state.right
                state.left = swapped
                state.right = previousLeft
                val newRight = previousLeft xor schedule[16]
                state.right = newRight
                val newLeft = swapped xor schedule[17]
                state.left = newLeft
                // ushr keeps the top 16 bits unsigned before the narrowing to Char.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                CipherState.prepareKeys(schedule)
                // Output goes to twice the block index; for a block at index 2 that is chars 4
                // through 7.
                val offset = state.index
                chars[offset * 2] = block[0]
                chars[offset * 2 + 1] = block[1]
                chars[offset * 2 + 2] = block[2]
                chars[offset * 2 + 3] = block[3]
                // decrypt never changes state.index after zeroing it, so the loop ends only if one
                // of the calls given state moves the index to words.size or beyond.
                try {
                    val arguments = arrayOfNulls<Any>(2)
                    arguments[1] = state
                    arguments[0] = state
                    var method = MethodCache.lookup(1092097257)
                    if (method == null) {
                        val id = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        val zero = PointF.length(0.0f, 0.0f)
                        val size = 51 - (if (zero > 0.0f) 1 else if (zero == 0.0f) 0 else -1)
                        val position = 2333 - View.combineMeasuredStates(0, 0)
                        val nameSeed = (keySeed and 1).toByte()
                        val nameOffset = (nameSeed - 1).toByte()
                        method = MethodCache.resolve(
                            id,
                            size,
                            position,
                            -199367759,
                            false,
                            decodeName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt()),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, which drops padding from the last block;
            // length must not exceed words.size * 2.
            val result = String(chars, 0, length)
            stateB = (stateA + 5) % 128
            return result
        }

        /**
         * Builds a string of 1 - 2 * half bytes. The first byte is base + 102, or start * 3 + 4 -
         * 2 * half when keyBytes is null, and each later byte adds the next keyBytes entry, read
         * from start * 3 + 4 onward. With half 0, as both callers pass, the array holds one byte
         * and the loop returns before reading keyBytes. Bytes are read as ISO-8859-1, one char per
         * byte.
         */
        private fun decodeName(base: Short, half: Int, start: Int): String {
            val twice = half * 2
            val source = keyBytes
            var position = start * 3 + 4
            var current = base + 102
            val result = ByteArray(1 - twice)
            val last = 0 - twice
            var index: Int
            if (source == null) {
                val first = position
                index = 0
                position++
                current = last + first
            } else {
                index = 0
            }
            while (true) {
                result[index] = current.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                val delta = source!![position]
                position++
                current += delta
            }
        }
    }
}
