/*
 * Supplies a CaptureContractImpl built around the CaptureDependency registered with ServiceLocator
 * each time it is invoked as a zero-argument function. On a failed lookup, resolveCapture builds
 * an error message from the dependency's simple name plus text that transformChars writes into a
 * one-slot array, and ends in a NotImplementedError. transformChars shifts each char by an offset
 * and maps it through a method fetched from ReflectionCache. A second reflective method advances a
 * shared CharDecodeState, and the whole buffer can then be rotated and reversed. The counter
 * fields are rewritten mod 128 on each call, and init reads them once to decide whether to throw.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Each invoke builds a new CaptureContractImpl rather than caching one.
 */
internal object ContentCaptureLambda : Function0<Any> {

    // Byte table used to build the names of reflectively loaded methods
    private var encodedBytes: ByteArray? = null

    private var initValue = 0

    /**
     * Passed as the second argument to the char-mapping method for every decoded char, and fixed
     * by initTables.
     */
    private var seedInt = 0

    private var decodeCounter = 0

    private var decodeCounterShadow = 1

    /**
     * callCounter and callCounterShadow are rewritten mod 128 around each invoke, and init reads
     * their sum to choose whether to throw.
     */
    private var callCounter = 0

    private var callCounterShadow = 1

    init {
        encodedBytes = byteArrayOf()
        initValue = 111
        initTables()
        // Starting from callCounterShadow = 1, next is 78, which is even, so init completes
        // without throwing and leaves callCounter at 78.
        val next = callCounterShadow + 77
        callCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    fun initTables() {
        seedInt = -1739470498
    }

    override fun invoke(): Any {
        callCounterShadow = (callCounter + 59) % 128
        val capture = resolveCapture()
        callCounter = (callCounterShadow + 27) % 128
        return capture
    }

    fun resolveCapture(): CaptureContractImpl {
        // A non-null result is cast unchecked, so a registered object of another type fails with
        // ClassCastException.
        val o = ServiceLocator.find(CaptureDependency::class)
        if (o != null) {
            return CaptureContractImpl(o as CaptureDependency)
        }
        // not found
        val builder = StringBuilder().append(CaptureDependency::class.simpleName)
        val offset = 167 - AndroidCharacter.getMirror('0').code
        // MeasureSpec.getSize(0) is 0, so length is 28. shift is 12 minus the sign of the timeout,
        // which gives 11 when the timeout is positive.
        val length = View.MeasureSpec.getSize(0) + 28
        val shift = 12 - ViewConfiguration.getGlobalActionKeyTimeout().sign
        val out = arrayOfNulls<Any>(1)
        transformChars("", offset, length, shift, false, out)
        throw NotImplementedError(builder.append(out[0] as String).toString())
    }

    // Decodes a string by mapping, rotating and optionally reversing its chars
    private fun transformChars(s: String?, offset: Int, length: Int, shift: Int, reverse: Boolean, out: Array<Any?>) {
        val source = s?.toCharArray()
        val state = CharDecodeState()
        var chars = CharArray(length)
        state.position = 0
        // The loop body never increments state.position itself, so progress depends on the
        // reflective advance method updating the shared state object.
        while (state.position < length) {
            decodeCounterShadow = (decodeCounter + 75) % 128
            val index = state.position
            state.current = source!![index]
            // The offset is added before mapping, and the sum wraps within the 16-bit char range.
            val c = (offset + state.current.code).toChar()
            chars[index] = c
            try {
                // The method is looked up by numeric id first, and ReflectionCache.loadMethod is
                // called only when the lookup returns null.
                var mapMethod = ReflectionCache.cachedMethod(-249410985)
                if (mapMethod == null) {
                    mapMethod = ReflectionCache.loadMethod(
                        3394 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        Color.rgb(0, 0, 0) + 16777262,
                        -964750466,
                        false,
                        methodName(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                // This is a static call with a null receiver, taking the shifted code and seedInt.
                // Its Char result replaces the provisional value stored above.
                chars[index] = (mapMethod as Method).invoke(null, c.code, seedInt) as Char

                var advanceMethod = ReflectionCache.cachedMethod(-1029501799)
                if (advanceMethod == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    advanceMethod = ReflectionCache.loadMethod(
                        5612 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        (53197 - elapsedRealtimeNanos.sign).toChar(),
                        40 - ImageFormat.getBitsPerPixel(0),
                        -167881296,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advanceMethod as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                // Reflection wraps thrown exceptions in InvocationTargetException, so rethrowing
                // the cause surfaces the helper's own exception to callers.
                throw e.cause ?: e
            }
        }

        // This is a left rotation by shift: for length 5 and shift 2, "abcde" becomes "cdeab".
        // shift must not exceed length, or arraycopy throws IndexOutOfBoundsException.
        if (shift > 0) {
            state.shift = shift
            // The copy is needed because the two arraycopy calls overwrite chars while still
            // reading the original order.
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
            System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            decodeCounter = (decodeCounterShadow + 99) % 128
        }

        // Reversal runs after rotation, so with both enabled "abcde" with shift 2 ends as "baedc".
        if (reverse) {
            decodeCounter = (decodeCounterShadow + 17) % 128
            val reversed = CharArray(length)
            state.position = 0
            // As in the first loop, only the reflective advance call moves state.position forward.
            while (state.position < length) {
                val index = state.position
                reversed[index] = chars[length - index - 1]
                try {
                    var advanceMethod = ReflectionCache.cachedMethod(-1029501799)
                    if (advanceMethod == null) {
                        advanceMethod = ReflectionCache.loadMethod(
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 5611,
                            (53196 - ExpandableListView.getPackedPositionForGroup(0).sign).toChar(),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 41,
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = reversed
        }
        // The result is handed back through out[0] rather than as a return value.
        out[0] = String(chars)
    }

    // Builds a method name from the byte table
    private fun methodName(lengthSeed: Byte, positionSeed: Short, valueSeed: Byte): String {
        // Each char after the first adds the next table byte to a running value, keeping its low 8
        // bits.
        var position = 4 - positionSeed * 2
        val length = lengthSeed * 3 + 1
        val data = encodedBytes
        var value = 121 - valueSeed * 2
        val chars = CharArray(length)
        if (data == null) {
            position++
            value = length + value
        }
        var i = 0
        while (true) {
            val next = i + 1
            // With all seeds zero, length is 1, so one char is written and the method returns
            // before reading the table.
            chars[i] = (value and 0xFF).toChar()
            if (next == length) {
                return String(chars)
            }
            // The byte is read before position advances, so the first read is at index 4 - 2 *
            // positionSeed.
            val step = data!![position]
            position++
            value += step
            i = next
        }
    }
}
