/*
 * Formats a byte as text. invoke checks counter parity and calls formatByte, which gets a pattern
 * from decodeChars and applies String.format under Locale.ROOT. decodeChars converts each input
 * character by invoking a method found in MethodCache by id. When that lookup misses, it loads the
 * method through MethodCache.load with a name from decodeText. It mixes each Long result with
 * cipherKey and lets a second looked-up method advance the shared LongCipherState. init must run
 * initStringKey and resetCipherKey before any decoding, because decodeText reads stringKey and
 * decodeChars reads cipherKey.
 */
package io.unico.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method
import java.util.Locale

internal object ByteFormatter : (Byte) -> CharSequence {
    /**
     * Byte table read by decodeText and set by initStringKey; decodeText takes a different first
     * byte when it is null.
     */
    private var stringKey: ByteArray? = null
    private var stringSeed: Int = 0
    /**
     * Mixed into every decoded value in decodeChars: one branch adds an OR with a constant, the
     * other XORs.
     */
    private var cipherKey: Long = 0L
    /**
     * Counters A to D are always rewritten as (value + constant) % 128, so from nonnegative starts
     * they stay within 0 to 127, and the parity of each intermediate step picks a branch.
     */
    private var counterA: Int = 0
    private var counterB: Int = 0
    private var counterC: Int = 0
    private var counterD: Int = 0

    init {
        initStringKey()
        counterA = 0
        counterB = 1
        counterC = 0
        counterD = 1
        resetCipherKey()
        // counterD was set to 1 just above, so step is 6 and counterC becomes 6.
        val step = counterD + 5
        counterC = step % 128
        if (step % 2 != 0) {
            val trap = 7 / 0
        }
    }

    /**
     * Restores the constant that decodeChars combines with each value; init calls it after setting
     * the counters.
     */
    fun resetCipherKey() {
        cipherKey = -2980538165048225504L
    }

    private fun formatByte(b: Byte): CharSequence {
        counterC = (counterD + 95) % 128
        // The key seeds the LongCipherState that the reflective steps in decodeChars receive.
        val key = 15901 - ExpandableListView.getPackedPositionType(0L)
        val out = arrayOfNulls<Any>(1)
        decodeChars("", key, out)
        val pattern = (out[0] as String).intern()
        // Locale.ROOT keeps the formatted output independent of the device locale.
        val formatted = String.format(Locale.ROOT, pattern, b)
        counterC = (counterD + 105) % 128
        return formatted
    }

    /**
     * Worked example after init: counterC is 6, so step is 111, which is odd, counterD becomes 111
     * and formatByte's result is returned. formatByte then leaves counterC at (111 + 105) % 128 =
     * 88, so the next call gets step 193 and counterD 65.
     */
    override operator fun invoke(b: Byte): CharSequence {
        val step = counterC + 105
        counterD = step % 128
        if (step % 2 == 0) {
            formatByte(b)
            throw NullPointerException()
        }
        return formatByte(b)
    }

    // Decodes the given characters into out[0]; each cipher step is resolved reflectively through MethodCache.
    private fun decodeChars(s: String?, key: Int, out: Array<Any?>) {
        // counterB is updated from counterA before the input is read, and the parity of count + 19
        // decides which toCharArray path runs.
        var count = counterA
        counterB = (count + 71) % 128
        val chars: CharArray?
        if (s != null) {
            count += 19
            counterB = count % 128
            if (count % 2 == 0) {
                s.toCharArray()
                throw NullPointerException()
            }
            chars = s.toCharArray()
        } else {
            chars = null
        }
        val state = LongCipherState()
        state.key = key
        // A null s leaves chars null, so this !! throws NullPointerException before any decoding.
        val length = chars!!.size
        val values = LongArray(length)
        // The loop never advances index itself; it reads state.index on each pass and relies on
        // the step method with id 1669835176 to move it on.
        state.index = 0
        while (true) {
            val index = state.index
            if (index >= chars.size) {
                break
            }
            // The parity of counterA + 87 picks the branch; both branches use the same two method
            // ids but derive the MethodCache.load seeds differently and combine cipherKey
            // differently.
            val step = counterA + 87
            counterB = step % 128
            val parity = step % 2
            val intClass = Int::class.java
            if (parity == 0) {
                val code = chars[index]
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = code.code
                    // The first step receives the character code and the state twice and returns a
                    // Long; on a miss, MethodCache.load gets seeds, id -2039406606, false, a name
                    // from decodeText and parameter types int, Object, Object.
                    var method: Any? = MethodCache.find(863299754)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val seedChar = ((if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 37212).toChar()
                        val seedA = 37 - View.resolveSizeAndState(0, 0, 0)
                        val elapsed = SystemClock.elapsedRealtime()
                        val seedB = (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 1827
                        val zero: Byte = 0
                        val nameSeed: Byte = zero
                        method = MethodCache.load(seedChar, seedA, seedB, -2039406606, false,
                            decodeText(zero.toShort(), nameSeed.toInt(), nameSeed.toInt()),
                            arrayOf<Class<*>>(intClass, Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException, so
                    // unwrap rethrows the underlying cause instead.
                    e.unwrap()
                }
                // Adds the reflective result to cipherKey OR the constant; Long overflow wraps
                // around.
                values[index] = value + (cipherKey or 0x3c2233ecafbd4e9aL)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    // The second step takes only the state and its return value is ignored; it is
                    // what moves state.index on.
                    var method: Any? = MethodCache.find(1669835176)
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtime()
                        val seedChar = (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar()
                        val seedA = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 33
                        val seedB = 957 - TextUtils.getTrimmedLength("")
                        val zero: Byte = 0
                        val nameSeed: Byte = zero
                        method = MethodCache.load(seedChar, seedA, seedB, -696099088, false,
                            decodeText(zero.toShort(), nameSeed.toInt(), (nameSeed + 1).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    e.unwrap()
                }
            } else {
                val code = chars[index]
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = code.code
                    var method: Any? = MethodCache.find(863299754)
                    if (method == null) {
                        val seedChar = ((ViewConfiguration.getTouchSlop() shr 8) + 37212).toChar()
                        val complex = TypedValue.complexToFloat(0)
                        val seedA = (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 37
                        val seedB = Color.alpha(0) + 1828
                        val zero: Byte = 0
                        val nameSeed: Byte = zero
                        method = MethodCache.load(seedChar, seedA, seedB, -2039406606, false,
                            decodeText(zero.toShort(), nameSeed.toInt(), nameSeed.toInt()),
                            arrayOf<Class<*>>(intClass, Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    e.unwrap()
                }
                // This branch XORs with cipherKey XOR the constant, where the other branch adds.
                values[index] = value xor (cipherKey xor 0x3c2233ecafbd4e9aL)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = MethodCache.find(1669835176)
                    if (method == null) {
                        val seedChar = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        val seedA = 33 - Color.blue(0)
                        val seedB = 956 - ExpandableListView.getPackedPositionChild(0L)
                        val zero: Byte = 0
                        val nameSeed: Byte = zero
                        method = MethodCache.load(seedChar, seedA, seedB, -696099088, false,
                            decodeText(zero.toShort(), nameSeed.toInt(), (nameSeed + 1).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    e.unwrap()
                }
            }
        }
        // In the second pass, toInt().toChar() keeps only the low 16 bits of each stored Long, and
        // state.index is reset so the same step method walks the characters again.
        val result = CharArray(length)
        state.index = 0
        while (true) {
            val index = state.index
            if (index >= chars.size) {
                // Once every character is written, the string goes to out[0], since the method
                // returns nothing.
                val text = String(result)
                counterB = (counterA + 93) % 128
                out[0] = text
                return
            }
            result[index] = values[index].toInt().toChar()
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = state
                args[0] = state
                var method: Any? = MethodCache.find(1669835176)
                if (method == null) {
                    val seedChar = View.MeasureSpec.getSize(0).toChar()
                    val maxVolume = AudioTrack.getMaxVolume()
                    val seedA = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 32
                    val seedB = View.getDefaultSize(0, 0) + 957
                    val zero: Byte = 0
                    val nameSeed: Byte = zero
                    method = MethodCache.load(seedChar, seedA, seedB, -696099088, false,
                        decodeText(zero.toShort(), nameSeed.toInt(), (nameSeed + 1).toByte().toInt()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                e.unwrap()
            }
            counterA = (counterB + 11) % 128
        }
    }

    // Rethrows the cause of a reflective failure, or the failure itself when it has none.
    private fun Throwable.unwrap(): Nothing {
        val cause = this.cause
        if (cause != null) {
            throw cause
        }
        throw this
    }

    /**
     * Builds an ISO-8859-1 string of half * 2 + 1 bytes. The first byte is 109 - shift, or pos +
     * last when stringKey is null, and each later byte adds the next stringKey byte. Every caller
     * passes half 0, so one byte is written and the table is never indexed.
     */
    private fun decodeText(half: Short, start: Int, shift: Int): String {
        var pos = 4 - start * 2
        val table: ByteArray? = stringKey
        val last = half * 2
        var value = 109 - shift
        val text = ByteArray(last + 1)
        var written: Int
        if (table == null) {
            var next = pos
            next++
            value = pos + last
            pos = next
            written = 0
        } else {
            written = 0
        }
        while (true) {
            text[written] = value.toByte()
            if (written == last) {
                return String(text, Charsets.ISO_8859_1)
            }
            written++
            val b = table!![pos]
            pos++
            value = b + value
        }
    }

    /**
     * Must run before decodeText reads stringKey; the object's init calls it first.
     */
    fun initStringKey() {
        stringKey = byteArrayOf()
        stringSeed = 14
    }
}
