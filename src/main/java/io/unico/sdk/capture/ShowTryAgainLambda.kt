/*
 * A suspend lambda on a CoroutineScope that, while label is 0, starts the shortcut's flow and
 * shows its try-again screen with a ShortcutErrorCallback wrapping the same shortcut; any other
 * label builds a message through decryptString and throws IllegalStateException with it.
 * decryptString reads pairs of ints as 64-bit blocks, runs sixteen mixing rounds per block with
 * round keys mapped from keyTable, and writes four chars per pair. The companion's counters,
 * keyTable and nameBytes are shared by every instance. Reflected methods are looked up in
 * ReflectionCache by id and loaded only when the lookup returns null.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope

internal class ShowTryAgainLambda(
    private val shortcut: onKeyShortcut
): suspend (CoroutineScope) -> Unit {

    /**
     * Only 0 takes the path that shows the try-again screen; any other value throws.
     */
    private var label = 0

    override suspend fun invoke(scope: CoroutineScope): Unit {
        // Each counter update is taken modulo 128, so from the initial values the counters stay in
        // 0..127; with invokeCounterB at 1, entry is 20 and invokeCounterA becomes 20.
        val entry = invokeCounterB + 19
        invokeCounterA = entry % 128
        val entryParity = entry % 2
        invokeCounterA = (invokeCounterB + 45) % 128
        invokeCounterA = (invokeCounterB + 73) % 128
        if (invokeCounterA % 2 != 0) {
            val j = 79 / 0
        }
        invokeCounterA = (invokeCounterB + 97) % 128
        if (label == 0) {
            // start is reached through the onKeyShortcut type, and the error callback is built
            // around the same shortcut instance.
            onKeyShortcut.start(shortcut).showTryAgainScreen(ShortcutErrorCallback(shortcut))
            invokeCounterB = (invokeCounterA + 83) % 128
            if (invokeCounterB % 2 == 0) {
                val j = 20 / 0
            }
        } else {
            val result = intArrayOf()
            val decrypted = arrayOfNulls<Any>(1)
            decryptString(result, 46 - TextUtils.indexOf("", '0'), decrypted)
            // The decoded text is interned and used as the exception message.
            throw IllegalStateException((decrypted[0] as String).intern())
        }
        invokeCounterB = (invokeCounterA + 41) % 128
        if (entryParity != 0) {
            val j = 94 / 0
        }
        invokeCounterA = (invokeCounterB + 85) % 128
    }

    companion object {
        /**
         * nameBytes and nameSeed are set by initTables; decodeName reads nameBytes as its source
         * of byte differences.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var cipherCounterA = 0
        private var cipherCounterB = 1
        private var invokeCounterA = 0
        private var invokeCounterB = 1
        private var keyTable: IntArray? = null


        /**
         * initTables runs before the counters are reset, and keyTable is assigned here as an empty
         * array.
         */
        init {
            initTables()
            cipherCounterA = 0
            cipherCounterB = 1
            invokeCounterA = 0
            invokeCounterB = 1
            keyTable = intArrayOf()
        }

        @JvmStatic
        fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 27
        }

        /**
         * Builds count * 4 + 1 bytes: the first is 109 - seed * 7, and each later byte is the
         * previous value minus the next source byte, read from position 4 - offset * 3; the bytes
         * are read as ISO-8859-1. With count 0 the loop returns at once with a one-byte string and
         * never reads source.
         */
        private fun decodeName(offset: Int, seed: Int, count: Short): String {
            var value = 109 - seed * 7
            val source = nameBytes
            var position = 4 - offset * 3
            val last = count * 4
            val bytes = ByteArray(last + 1)
            var index = 0
            // With no source table, the start position moves up by one and the starting value
            // becomes last minus the value.
            if (source == null) {
                position++
                value = -value + last
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val next = source!![position]
                position++
                value = -next + value
            }
        }
    }

    // Decrypts the packed words of encrypted and stores the first length chars in out[0].
    private fun decryptString(encrypted: IntArray, length: Int, out: Array<Any?>) {
        // state carries the block cursor (index) and the two 32-bit halves (left, right) between
        // this method and the reflected calls.
        val state = DeviceInfoResult()
        val block = CharArray(4)
        val chars = CharArray(encrypted.size * 2)
        var keys = keyTable
        val intType: Class<Int> = Int::class.java
        // Each key is replaced by the Int result of a reflected static method taking one int, so
        // keys and mapped have the same length.
        if (keys != null) {
            val keyCount = keys.size
            val mapped = IntArray(keyCount)
            for (i in 0 until keyCount) {
                cipherCounterB = (cipherCounterA + 75) % 128
                val key = keys[i]
                val value = try {
                    // On a cache miss the load arguments come from library calls:
                    // View.resolveSize(0, 0) is 0, giving 3319, and Color.rgb(0, 0, 0) is
                    // -16777216, giving 51888; the second loop computes the same values in other
                    // ways.
                    var method = ReflectionCache.find(-1922917214)
                    if (method == null) {
                        val first = View.resolveSize(0, 0) + 3319
                        val second = (Color.rgb(0, 0, 0) + 16829104).toChar()
                        val third = (ViewConfiguration.getFadingEdgeLength() shr 16) + 75
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        method = ReflectionCache.load(first, second, third, -1170225781, false,
                                decodeName(zero.toInt(), one.toInt(), (one - 1).toShort()), arrayOf<Class<*>>(intType))
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps the callee's exception, so its cause is rethrown to
                    // surface the original error.
                    throw e.cause ?: e
                }
                mapped[i] = value
            }
            keys = mapped
        }
        // size comes from the first mapping and bounds how many entries of the second mapping are
        // copied into roundKeys.
        val size = keys!!.size
        val roundKeys = IntArray(size)
        var source = keyTable
        if (source != null) {
            val sourceCount = source.size
            val mapped = IntArray(sourceCount)
            for (i in 0 until sourceCount) {
                cipherCounterA = (cipherCounterB + 49) % 128
                val key = source[i]
                val value = try {
                    var method = ReflectionCache.find(-1922917214)
                    if (method == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val first = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 3319
                        val second = (View.combineMeasuredStates(0, 0) + 51888).toChar()
                        val third = 75 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        method = ReflectionCache.load(first, second, third, -1170225781, false,
                                decodeName(zero.toInt(), one.toInt(), (one - 1).toShort()), arrayOf<Class<*>>(intType))
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                mapped[i] = value
            }
            source = mapped
        }
        System.arraycopy(source, 0, roundKeys, 0, size)
        state.index = 0
        // state.index is not advanced in this body except through the reflected call on state at
        // the end, and the loop relies on that call to reach encrypted.size.
        while (true) {
            val position = state.index
            if (position >= encrypted.size) {
                break
            }
            cipherCounterA = (cipherCounterB + 97) % 128
            val word = encrypted[position]
            // Each int is split into its high and low 16 bits; for word 0x00410042, block[0] is
            // 0x0041 and block[1] is 0x0042, and left reassembles to 0x00410042.
            block[0] = (word shr 16).toChar()
            val leftHigh = block[0]
            block[1] = word.toChar()
            val leftLow = block[1]
            block[2] = (encrypted[position + 1] shr 16).toChar()
            val rightHigh = block[2]
            block[3] = encrypted[position + 1].toChar()
            val rightLow = block[3]
            state.left = (leftHigh.code shl 16) + leftLow.code
            state.right = (rightHigh.code shl 16) + rightLow.code
            // flipKeys is applied to the same array before and after the rounds of each block.
            DeviceInfoResult.flipKeys(roundKeys)
            // Each round xors left with its round key, passes it through roundFunction and a
            // reflected combiner that takes state, then shifts right into left and the result into
            // right.
            for (round in 0 until 16) {
                state.left = state.left xor roundKeys[round]
                val mixed = DeviceInfoResult.roundFunction(state.left)
                val next = try {
                    var method = ReflectionCache.find(-1167101957)
                    if (method == null) {
                        method = ReflectionCache.load(5502 - MotionEvent.axisFromString(""),
                                (Color.green(0) + 55073).toChar(),
                                ExpandableListView.getPackedPositionGroup(0L) + 55, -1926089006, false, "",
                                arrayOf<Class<*>>(Any::class.java, intType, Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, state, mixed, state, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = next
            }
            // The last round's swap is undone, then keys 16 and 17 are xored in, so roundKeys
            // needs at least eighteen entries.
            val previousLeft = state.left
            state.left = state.right
            val swappedLeft = state.left
            state.right = previousLeft
            val newRight = previousLeft xor roundKeys[16]
            state.right = newRight
            val newLeft = swappedLeft xor roundKeys[17]
            state.left = newLeft
            // ushr keeps the high halves unsigned when splitting the results back into chars.
            block[0] = (newLeft ushr 16).toChar()
            block[1] = newLeft.toChar()
            block[2] = (newRight ushr 16).toChar()
            block[3] = newRight.toChar()
            DeviceInfoResult.flipKeys(roundKeys)
            val offset = state.index
            // Output goes to twice the block index; if index is 2, the chars land at positions 4
            // to 7.
            chars[offset * 2] = block[0]
            chars[offset * 2 + 1] = block[1]
            chars[offset * 2 + 2] = block[2]
            chars[offset * 2 + 3] = block[3]
            try {
                var method = ReflectionCache.find(825523840)
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val first = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 2261
                    val second = (26354 - ExpandableListView.getPackedPositionType(0L)).toChar()
                    val uptime = SystemClock.uptimeMillis()
                    val third = 37 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                    val zero: Byte = 0
                    val same = zero
                    method = ReflectionCache.load(first, second, third, 107554729, false,
                            decodeName(zero.toInt(), same.toInt(), same.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars are kept, so any padding from the last block is dropped.
        val text = String(chars, 0, length)
        cipherCounterB = (cipherCounterA + 21) % 128
        out[0] = text
    }

}
