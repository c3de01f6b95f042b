/*
 * Supplies CaptureInteraction objects on demand. Each one wraps the CaptureBackend registered in
 * ServiceLocator together with the stored Context. When no backend is registered, it throws
 * NotImplementedError, and the end of the error message is text produced by the companion's
 * decrypt routine. That routine runs pairs of chars through sixteen rounds of arithmetic and hands
 * the mixing step and the index advance to methods fetched through MethodCache, whose names come
 * from methodName. The companion counters are shared by all instances and updated on each call,
 * and three branches throw NullPointerException depending on a counter's parity.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Used as a no-argument function, so callers get a fresh interaction by invoking the instance
 * itself.
 */
internal class VoiceInteractionFactory(private val context: Context) : () -> CaptureInteraction {
    override fun invoke(): CaptureInteraction {
        // flowCounterA is never assigned in this class and stays 0, so check below is always 31,
        // which is odd, and the interaction is returned; flowCounterB is only written.
        flowCounterB = (flowCounterA + 17) % 128
        val interaction = createInteraction()
        val check = flowCounterA + 31
        flowCounterB = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
        return interaction
    }
    
    private fun createInteraction(): CaptureInteraction {
        // A registered backend is wrapped together with the context, and the cast after the null
        // check narrows whatever resolve returns to CaptureBackend.
        val interactor = ServiceLocator.resolve(CaptureBackend::class)
        if (interactor != null) {
            return CaptureInteraction(context, interactor as CaptureBackend)
        }
        // A missing backend is a hard failure whose message is the backend's simple class name
        // followed by the string that decrypt places in result[0].
        val builder = StringBuilder().append(CaptureBackend::class.simpleName)
        val length = ExpandableListView.getPackedPositionChild(0L) + 29
        val result = arrayOfNulls<Any>(1)
        // decrypt hands back its string through the one-slot array rather than a return value, so
        // result can be read only after this call.
        decrypt("", length, result)
        throw NotImplementedError(builder.append(result[0] as String).toString())
    }

    companion object {
        private val methodNameBytes: ByteArray? = byteArrayOf()
        private val methodNameSeed = 130

        // Control-flow counters
        private var decryptCounterA = 0
        private var decryptCounterB = 1
        private var flowCounterA = 0
        private var flowCounterB = 1

        /**
         * key0 and key2 feed the shift terms of the left and right mixes, while key1 and key3 go
         * in as the fourth argument of the reflected calls.
         */
        private val key2: Char = '\u5072'
        private val key3: Char = '\uecd5'
        private val key0: Char = '\ube51'
        private val key1: Char = '\uf5df'

        // Decodes an obfuscated string two chars at a time, running 16 rounds per block
        // through reflectively loaded mixing functions.
        private fun decrypt(encoded: String, length: Int, out: Array<Any?>) {
            // Entry gate: decryptCounterB starts at 1, so the first call gives an entry of 90,
            // which is even, and decoding goes ahead; an odd entry throws before any decoding.
            val entry = decryptCounterB + 89
            decryptCounterA = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            val input = encoded.toCharArray()
            val state = CipherState()
            val output = CharArray(input.size)
            state.index = 0
            val block = CharArray(2)
            decryptCounterB = (decryptCounterA + 31) % 128
            val intType = Int::class.javaPrimitiveType!!
            // Each pass reads two chars, so encoded must have an even length or input[state.index
            // + 1] goes out of bounds.
            while (state.index < input.size) {
                block[0] = input[state.index]
                block[1] = input[state.index + 1]
                decryptCounterA = (decryptCounterB + 111) % 128
                // sum starts at 58224 and drops by 40503 after each round, so every round mixes
                // with a different value, reaching -589824 after the sixteenth.
                var sum = 58224
                repeat(16) {
                    decryptCounterB = (decryptCounterA + 49) % 128
                    val right = block[1]
                    val left = block[0]
                    // The left char code plus sum is XORed with that code shifted left by 4 plus a
                    // char derived from key0; toChar keeps only 16 bits of the key term.
                    val leftMix = (left.code + sum) xor
                            ((left.code shl 4) + (key0.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    // The new right half comes from a static method fetched from MethodCache by
                    // id, and the lookup arguments and name are computed only when get returns
                    // null.
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, leftMix, leftShift, key1.code)
                        var method = MethodCache.get(32562426)
                        if (method == null) {
                            val lookupKey = ImageFormat.getBitsPerPixel(0) + 4819
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val lookupChar = (1 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar()
                            val lookupLength = Color.alpha(0) + 36
                            method = MethodCache.load(lookupKey, lookupChar, lookupLength, 917341651, false,
                                methodName(0, 0, 0), arrayOf<Class<*>>(intType, intType, intType, intType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps thrown exceptions in InvocationTargetException, so
                        // the cause is rethrown to surface the mixing method's own exception, and
                        // other failures pass through unchanged.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    // The left update reads the right half just written, so the two halves must be
                    // updated in this order.
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (key2.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        val args = arrayOf<Any?>(currentLeft.code, rightMix, rightShift, key3.code)
                        var method = MethodCache.get(32562426)
                        if (method == null) {
                            val lookupKey = TextUtils.indexOf("", "", 0, 0) + 4818
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val lookupChar = ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar()
                            val realtime = SystemClock.elapsedRealtimeNanos()
                            val lookupLength = 37 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1)
                            method = MethodCache.load(lookupKey, lookupChar, lookupLength, 917341651, false,
                                methodName(0, 0, 0), arrayOf<Class<*>>(intType, intType, intType, intType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                val position = state.index
                // Each finished pair is written at the position it was read from, so the output
                // keeps the input's length and order.
                output[position] = block[0]
                output[position + 1] = block[1]
                try {
                    // The same CipherState is passed as both arguments; state.index is changed
                    // nowhere else in this method, so the loop ends only if this call advances it.
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodCache.get(462203092)
                    if (method == null) {
                        val lookupKey = (Process.myTid() shr 22) + 4151
                        val cpuTime = Process.getElapsedCpuTime()
                        val lookupChar = (1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)).toChar()
                        val lookupLength = View.resolveSize(0, 0) + 44
                        method = MethodCache.load(lookupKey, lookupChar, lookupLength, 751956477, false,
                            methodName(0, 0, 1), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so length must not exceed the input length or
            // the String constructor throws.
            val decoded = String(output, 0, length)
            val exit = decryptCounterA + 125
            decryptCounterB = exit % 128
            // Exit gate: an even exit throws after decoding has finished, so out[0] is set only
            // when decryptCounterA + 125 is odd.
            if (exit % 2 == 0) {
                throw NullPointerException()
            }
            out[0] = decoded
        }

        // Builds the name of a reflectively loaded method from methodNameBytes.
        private fun methodName(first: Short, second: Short, third: Int): String {
            // When first is 0, the array holds one byte and last is 0, so the loop writes value
            // once and returns on its first pass, before table is read; second and third only set
            // the starting cursor and value.
            var value = 68 - third * 3
            var cursor = 3 - second * 4
            val doubled = first * 2
            val table = methodNameBytes
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var pos = 0
            if (table == null) {
                value += last
            }
            // For a negative first, each later byte adds the next table entry after cursor to the
            // running value, and toByte keeps only its low 8 bits.
            while (true) {
                cursor++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                pos++
                value += table!![cursor]
            }
        }
    }
}
