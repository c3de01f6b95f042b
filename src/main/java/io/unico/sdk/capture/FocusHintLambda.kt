/*
 * Supplies a FocusFeature on demand. invoke forwards to create, which wraps a FocusFeatureSource
 * from ServiceRegistry in FocusFeatureImpl. If there is no source, create throws
 * NotImplementedError with the class name plus a suffix from decrypt. decrypt adds offset to each
 * character and replaces it with the output of a reflectively loaded transform keyed by
 * encodedInt, then optionally rotates the array left and reverses it. A shared ShiftCipherState
 * carries the index and shift, and a second loaded method advances the index; keyBytes and
 * encodedInt are set once in the init block.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

internal object FocusHintLambda : () -> Any? {
    private var keyBytes: ByteArray? = null
    private var encodedInt: Int = 0

    /**
     * Runs once on first access to the object, so encodedInt and keyBytes are set before decrypt
     * reads them.
     */
    init {
        initKeys()
        initEncodedInt()
    }

    fun initEncodedInt() {
        encodedInt = -1739470544
    }

    override fun invoke(): Any = create()

    fun create(): FocusFeature {
        val source = ServiceRegistry.getOrNull(FocusFeatureSource::class) as FocusFeatureSource?
        if (source != null) {
            return FocusFeatureImpl(source)
        }
        val name = FocusFeatureSource::class.simpleName
        val offset = 205 - (ViewConfiguration.getJumpTapTimeout() shr 16)
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // The sign of the complexToFraction result is mapped to 1, 0 or -1 and subtracted from 28
        // to give the output length passed to decrypt.
        val length = 28 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
        val rotation = (KeyEvent.getMaxKeyCode() shr 16) + 12
        throw NotImplementedError("$name${decrypt("", offset, length, rotation, true)}")
    }

    // Decodes an encoded string: shifts and transforms each character through reflectively
    // loaded methods, then optionally rotates and reverses the result.
    private fun decrypt(encrypted: String, offset: Int, length: Int, rotation: Int, reverse: Boolean): String {
        val chars = encrypted.toCharArray()
        val state = ShiftCipherState()
        var result = CharArray(length)
        try {
            state.index = 0
            // The loop is bounded by length rather than chars.size, so length alone decides the
            // output size.
            while (state.index < length) {
                val index = state.index
                state.current = chars[index]
                // offset is added to the character code before the transform, and the Char
                // conversion keeps only the low 16 bits of the sum.
                val c = (offset + state.current.code).toChar()
                result[index] = c
                val key = encodedInt
                val transform = MethodLoader.getCached(-249410985) ?: MethodLoader.load(
                    ExpandableListView.getPackedPositionType(0L) + 3394,
                    (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L).sign).toChar(),
                    47 - SystemClock.elapsedRealtimeNanos().sign, -964750466, false, buildKeyString(0, 0, 0),
                    arrayOf<Class<*>>(Int::class.java, Int::class.java)
                )
                // The transform receives the shifted code and encodedInt and must return a Char,
                // which replaces the shifted value just stored.
                result[index] = (transform as Method).invoke(null, c.code, key) as Char
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                // Same cache-then-load pattern; the advance method receives state twice and is the
                // only call in this loop that can move state.index forward.
                val advance = MethodLoader.getCached(-1029501799) ?: MethodLoader.load(
                    TextUtils.lastIndexOf("", '0', 0) + 5612,
                    ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 53196).toChar(),
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 41, -167881296, false, "",
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )
                (advance as Method).invoke(null, state, state)
            }
            // This is a left rotation by shift places through a scratch copy: the first shift
            // chars move to the end and the rest move to the front. With length 5 and shift 2,
            // abcde becomes cdeab. A rotation of zero or less leaves result unchanged.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal writes into a fresh array, so no character is overwritten before it is
            // read; with length 5, cdeab becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val index = state.index
                    reversed[index] = result[length - index - 1]
                    val advance = MethodLoader.getCached(-1029501799) ?: MethodLoader.load(
                        5611 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        (53196 - Color.red(0)).toChar(),
                        View.getDefaultSize(0, 0) + 41, -167881296, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                    (advance as Method).invoke(null, state, state)
                }
                result = reversed
            }
            return String(result)
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException; rethrowing the cause
            // surfaces the real exception, or e itself when there is no cause.
            throw e.cause ?: e
        }
    }

    fun initKeys() {
        keyBytes = byteArrayOf()
    }

    /**
     * With (0, 0, 0), as decrypt passes, position starts at 4, value at 121 and length at 1, so
     * one byte is written and the method returns before keyBytes is read.
     */
    private fun buildKeyString(start: Byte, lengthFactor: Byte, base: Short): String {
        var position = 4 - start * 3
        val bytes = keyBytes
        var value = base * 4 + 121
        val length = 1 - lengthFactor * 4
        val result = ByteArray(length)
        var count = 0
        // When keyBytes is null, the read position moves one ahead and value grows by length.
        if (bytes == null) {
            position++
            value += length
        }
        while (true) {
            val next = count + 1
            result[count] = value.toByte()
            // The length check comes before any read from bytes, so once the last byte is written
            // no further key byte is consumed.
            if (next == length) return String(result, Charsets.ISO_8859_1)
            val step = bytes!![position]
            position++
            value += step
            count = next
        }
    }
}
