/*
 * StringDecoderLambda is the initializer that StorageManager passes to lazy: invoking it returns
 * the KeyValueStore registered in ServiceLocator. When the locator returns null, it builds a
 * message from the KeyValueStore class name plus a decoded suffix and throws NotImplementedError.
 * decodeString produces that suffix. It copies its key and table, mixes in a char key and a shift,
 * and then asks reflected helpers, fetched from ReflectionCache by id, for a row, a column and
 * state updates for each input character. resetKeys sets the three constants folded into every
 * output character.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import java.lang.reflect.Method

import outline.OutlineHelper

/**
 * Being an object, it keeps one set of counters and constants for the whole process, shared by
 * every StorageManager that uses it.
 */
internal object StringDecoderLambda : () -> KeyValueStore {
    private var byteTable: ByteArray? = null
    private var initVersion: Int = 0
    private var decodedInt: Int = 0
    private var decodedChar: Char = '\u0000'
    private var decodedLong: Long = 0L
    private var switchState: Int = 0
    private var nextState: Int = 0
    private var stateIndexA: Int = 0
    private var stateIndexB: Int = 0

    /**
     * With stateIndexB at 1, initCounter is 120, so stateIndexA becomes 120 and the odd-counter
     * branch is skipped.
     */
    init {
        initStatics()
        switchState = 0
        nextState = 1
        stateIndexA = 0
        stateIndexB = 1
        resetKeys()
        val initCounter = stateIndexB + 119
        stateIndexA = initCounter % 128
        if (initCounter % 2 != 0) {
            val quotient = 5 / 0
        }
    }

    // Decodes a string with a key stream whose state is advanced through reflected methods.
    @JvmStatic
    private fun decodeString(
        encoded: String?, keyText: String?, key: Char,
        shift: Int, tableText: String?, resultHolder: Array<Any?>
    ) {
        switchState = (nextState + 69) % 128
        // tableText and keyText may be null here, but both are dereferenced with !! below, so a
        // null in either, or in encoded, throws NullPointerException.
        val tableChars = tableText?.toCharArray()
        val keyChars: CharArray?
        if (keyText != null) {
            val counter = nextState + 115
            switchState = counter % 128
            if (counter % 2 != 0) {
                keyText.toCharArray()
                throw NullPointerException()
            }
            keyChars = keyText.toCharArray()
        } else {
            keyChars = null
        }
        val encodedChars: CharArray?
        if (encoded != null) {
            nextState = (switchState + 3) % 128
            encodedChars = encoded.toCharArray()
        } else {
            encodedChars = null
        }
        val state = StreamCipherState()
        val keyLength = keyChars!!.size
        val keys = CharArray(keyLength)
        val tableLength = tableChars!!.size
        val values = CharArray(tableLength)
        // Both arrays are copied, so the edits below leave the caller's characters untouched.
        System.arraycopy(keyChars, 0, keys, 0, keyLength)
        System.arraycopy(tableChars, 0, values, 0, tableLength)
        // Only the first key character is XORed with key, and only the third table entry is raised
        // by shift, so tableText needs at least three characters; the callers in this file pass
        // four.
        keys[0] = (keys[0].code xor key.code).toChar()
        values[2] = values[2] + shift.toChar().code
        val encodedLength = encodedChars!!.size
        val decoded = CharArray(encodedLength)
        state.index = 0
        // state.index moves only through the assignment at the end of the loop body, one character
        // per pass.
        while (state.index < encodedLength) {
            val row: Int
            val column: Int
            try {
                // Two single-argument helpers read state and return column and row, which then
                // index values and keys, so both must fall inside those arrays.
                val columnArgs = arrayOf<Any?>(state)
                var columnMethod = ReflectionCache.find(1350754391)
                if (columnMethod == null) {
                    val id = (ViewConfiguration.getEdgeSlop() shr 16) + 3952
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val code = (1 - (if (globalActionKeyTimeout < 0L) -1
                    else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar()
                    val nameLength = 42 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    val zero: Byte = 0
                    val one = (zero + 1).toByte()
                    columnMethod = ReflectionCache.resolve(
                        id, code, nameLength, 1742715262, false,
                        decodeChunk(zero, one.toShort(), one - 1), arrayOf<Class<*>>(Any::class.java)
                    )
                }
                column = (columnMethod as Method).invoke(null, *columnArgs) as Int
                val rowArgs = arrayOf<Any?>(state)
                var rowMethod = ReflectionCache.find(-310638235)
                if (rowMethod == null) {
                    val id = 3903 - (android.os.Process.myPid() shr 22)
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val code = ((if (elapsedRealtimeNanos < 0L) -1
                    else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val nameLength = 50 - (if (globalActionKeyTimeout < 0L) -1
                    else if (globalActionKeyTimeout == 0L) 0 else 1)
                    val zero: Byte = 0
                    val three = (zero + 3).toByte()
                    rowMethod = ReflectionCache.resolve(
                        id, code, nameLength, -635350964, false,
                        decodeChunk(zero, three.toShort(), three - 3), arrayOf<Class<*>>(Any::class.java)
                    )
                }
                row = (rowMethod as Method).invoke(null, *rowArgs) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The key character is chosen by index % 4 and scaled by 32718; for index 5 that is
            // keys[1].
            val firstMix = keys[state.index % 4].code * 32718
            val entry = values[column]
            val mixArgs: Array<Any?>
            var mixMethod: Any?
            try {
                mixArgs = arrayOfNulls(3)
                // The mixing helper's return value is ignored, so its effect reaches the output
                // only through state.
                mixArgs[2] = entry.code
                mixArgs[1] = firstMix
                mixArgs[0] = state
                mixMethod = ReflectionCache.find(468741255)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val intType = Int::class.java
            try {
                if (mixMethod == null) {
                    val id = 3164 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                    val code = (25756 - TextUtils.indexOf("", '0')).toChar()
                    val nameLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 102
                    val zero: Byte = 0
                    val zeroCopy: Byte = zero
                    mixMethod = ReflectionCache.resolve(
                        id, code, nameLength, 749548974, false,
                        decodeChunk(zero, zeroCopy.toShort(), zeroCopy.toInt()),
                        arrayOf<Class<*>>(Any::class.java, intType, intType)
                    )
                }
                (mixMethod as Method).invoke(null, *mixArgs)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The swap helper turns the scaled key at row and the table entry at column into a
            // Char stored at values[row], while state.current replaces keys[row], so later passes
            // read the updated arrays.
            val secondMix = keys[row].code * 32718
            val rowEntry = values[column]
            val swapped = try {
                val swapArgs = arrayOfNulls<Any>(2)
                swapArgs[1] = rowEntry.code
                swapArgs[0] = secondMix
                var swapMethod = ReflectionCache.find(-894969560)
                if (swapMethod == null) {
                    val id = TextUtils.getCapsMode("", 0, 0) + 3846
                    val code = Color.red(0).toChar()
                    val nameLength = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 57
                    val zero: Byte = 0
                    val two = (zero + 2).toByte()
                    swapMethod = ReflectionCache.resolve(
                        id, code, nameLength, -33914879, false,
                        decodeChunk(zero, two.toShort(), two - 2), arrayOf<Class<*>>(intType, intType)
                    )
                }
                (swapMethod as Method).invoke(null, *swapArgs) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[row] = swapped
            val current = state.current
            keys[row] = current
            val index = state.index
            // The output character is state.current XOR the input character, further XORed with
            // decodedLong, decodedInt and decodedChar, each first XORed with the same 64-bit
            // constant and narrowed as written; toChar keeps only the low 16 bits.
            val mixed = (current.code xor encodedChars[index].code).toLong() xor
                    (decodedLong xor 0x5fd43c657c255e6dL) xor
                    (decodedInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                    (decodedChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
            decoded[index] = mixed.toInt().toChar()
            state.index = index + 1
        }
        // One output character is produced per input character, so the result has the input's
        // length.
        resultHolder[0] = String(decoded)
    }

    /**
     * Sets the three constants that decodeString folds into every character; init calls it once.
     */
    @JvmStatic
    fun resetKeys() {
        decodedLong = 6905210535238000237L
        decodedInt = -1894521367
        decodedChar = '\u5e6d'
    }

    /**
     * Delegates to resolveStore, so calling the object directly resolves the store; the counter
     * here only steps stateIndexB.
     */
    override fun invoke(): KeyValueStore {
        val counter = stateIndexA + 125
        stateIndexB = counter % 128
        if (counter % 2 == 0) {
            resolveStore()
            throw NullPointerException()
        }
        return resolveStore()
    }


    /**
     * A non-null instance from ServiceLocator is cast to KeyValueStore and returned.
     */
    fun resolveStore(): KeyValueStore {
        val instance = ServiceLocator.get(KeyValueStore::class)
        if (instance != null) {
            var counter = stateIndexA
            stateIndexB = (counter + 3) % 128
            if (instance != null) {
                val store = instance as KeyValueStore
                counter += 89
                stateIndexB = counter % 128
                return store
            }
            val key = (6950 - ImageFormat.getBitsPerPixel(0)).toChar()
            val uptimeMillis = SystemClock.uptimeMillis()
            val shift = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1
            val out = arrayOfNulls<Any>(1)
            decodeString("", "", key, shift, "\u0000\u0000\u0000\u0000", out)
            val message = (out[0] as String).intern()
            throw NullPointerException(message)
        }
        // With nothing registered, the message starts with the simple name KeyValueStore and
        // OutlineHelper.appendAndBuild adds the decoded text. The NotImplementedError propagates
        // out of lazy, which leaves the store unset, so the next access tries again.
        val builder = StringBuilder()
            .append(KeyValueStore::class.simpleName)
        val key = (58125 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
        val resolveSize = View.resolveSize(0, 0)
        val out = arrayOfNulls<Any>(1)
        decodeString("", "", key, resolveSize, "\u0000\u0000\u0000\u0000", out)
        val message = OutlineHelper.appendAndBuild(out[0] as String, builder)
        throw NotImplementedError(message)
    }

    // Builds a method name from the byte table for reflective lookup.
    @JvmStatic
    private fun decodeChunk(len: Byte, startChar: Short, stepDelta: Int): String {
        // The buffer has 1 - stepDelta * 3 bytes, and every caller in this file passes 0 for
        // stepDelta. So count is 1, one byte holding 106 - startChar is written, and the loop
        // returns before it reads byteTable. A null byteTable raises that start by the initial
        // cursor.
        var outputValue = 106 - startChar
        var index = 3 - len * 4
        val count = 1 - stepDelta * 3
        val table = byteTable
        val byteBuffer = ByteArray(count)
        var pos: Int
        if (table == null) {
            pos = 0
            outputValue = index + outputValue
        } else {
            pos = 0
        }
        while (true) {
            index++
            byteBuffer[pos] = outputValue.toByte()
            if (++pos == count) {
                // Uses the same high-byte String constructor as StorageManager, so each byte
                // becomes one char from 0 to 255.
                return java.lang.String(byteBuffer, 0).toString()
            }
            outputValue += table!![index]
        }
    }

    /**
     * Sets byteTable for decodeChunk, and initVersion; init runs it before anything else.
     */
    @JvmStatic
    fun initStatics() {
        byteTable = byteArrayOf()
        initVersion = 199
    }

}
