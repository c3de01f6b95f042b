/*
 * Builds a CaptureSession from an identifier, a stored string, a stored boolean flag and a
 * formatted repository response fetched with that string. Both preference keys are computed at run
 * time by the companion's decode routine. decode writes its result into a one-slot array, and load
 * reads that slot back. decode shifts each character, passes it through a method that MethodCache
 * resolves by reflection, then may rotate and mirror the buffer. The companion's counters are
 * shared by every call and every thread, with no synchronization.
 */
package io.unico.sdk.capture

import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

class CaptureSessionLoader(
    private val identifierProvider: IdentifierProvider,
    private val store: PreferencesStore,
    private val repository: SessionRepository
) {

    /**
     * The steps run in a fixed order: identifier, first key, stored string (empty when absent),
     * repository fetch with that string, formatting, second key, then the flag (false when
     * absent).
     */
    suspend fun load(): CaptureSession {
        val identifier = identifierProvider.provideIdentifier()
        // decode fills this one-slot holder, and the cast below requires that it wrote a String
        // into slot 0.
        val keyOut = arrayOfNulls<Any>(1)
        decode(
            "",
            TextUtils.indexOf("", '0', 0, 0) + 292,
            ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 7,
            (android.os.Process.myPid() shr 22) + 3,
            false,
            keyOut
        )
        val storedValue = store.read((keyOut[0] as String).intern(), "")
        val response = repository.fetch(storedValue)
        val formatted = ResponseFormatter.format(response)
        val flagOut = arrayOfNulls<Any>(1)
        decode(
            "",
            285 - Gravity.getAbsoluteGravity(0, 0),
            View.MeasureSpec.makeMeasureSpec(0, 0) + 18,
            TextUtils.indexOf("", "") + 12,
            true,
            flagOut
        )
        // The stored value goes into exactly one of the two slots, chosen by the stored flag.
        val unflaggedValue = if (store.read((flagOut[0] as String).intern(), false)) null else storedValue
        // flaggedValue is the complement. With the flag true, unflaggedValue is null and
        // flaggedValue gets storedValue; with the flag false or absent, the reverse.
        val flaggedValue = if (unflaggedValue != null) null else storedValue
        return CaptureSession(identifier, flaggedValue, unflaggedValue, formatted)
    }

    companion object {
        /**
         * The init block sets this table once through initNameBytes, so decodeName finds it
         * non-null afterwards.
         */
        private var nameBytes: ByteArray? = null
        private var nameBase = 0
        /**
         * The modulo updates in decode keep parityLow and parityHigh within 0..127, and the
         * reverse pass picks its branch from parityHigh.
         */
        private var parityLow = 0
        private var parityHigh = 1
        /**
         * The mixer method receives this value as its second argument for every character.
         */
        private var decodeKey = -1739470338

        init {
            initNameBytes()
        }

        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameBase = 190
        }

        /** Decodes an obfuscated string and stores the result in out[0]. */
        private fun decode(
            input: String?,
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            out: Array<Any?>
        ) {
            val source = if (input != null) {
                parityLow = (parityHigh + 79) % 128
                input.toCharArray()
            } else {
                null
            }
            val state = DecodeState()
            var chars = CharArray(length)
            state.index = 0
            try {
                // Nothing else in this loop body advances state.index, so the loop relies on the
                // stepper invocation to move it toward length.
                while (state.index < length) {
                    val index = state.index
                    state.current = source!![index]
                    // Each character code is first raised by offset, and toChar keeps only the low
                    // 16 bits of the sum.
                    val shifted = (offset + state.current.code).toChar()
                    chars[index] = shifted
                    // The mixer is resolved only on a cache miss, with a signature of two
                    // primitive ints that matches the invoke call below.
                    var mixer: Any? = MethodCache.lookup(-249410985)
                    if (mixer == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        // The id is 3394 adjusted by the sign of fraction: positive gives 3393,
                        // zero gives 3394 and negative gives 3395.
                        val id = 3394 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                        val tag = (TextUtils.indexOf("", '0', 0) + 1).toChar()
                        val size = KeyEvent.getDeadChar(0, 0) + 46
                        val zero: Byte = 0
                        val name = decodeName(zero.toShort(), zero, zero.toInt())
                        mixer = MethodCache.resolve(
                            id, tag, size, -964750466, false, name,
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }
                    // The static mixer receives the shifted code and decodeKey, and its Char
                    // result replaces the shifted character.
                    chars[index] = (mixer as Method).invoke(null, shifted.code, decodeKey) as Char
                    var stepper: Any? = MethodCache.lookup(-1029501799)
                    if (stepper == null) {
                        stepper = MethodCache.resolve(
                            ImageFormat.getBitsPerPixel(0) + 5612,
                            (53196 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 41, -167881296, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (stepper as Method).invoke(null, state, state)
                }
                // This step left-rotates the buffer by rotation places, which must not exceed
                // length; for length 5 and rotation 2, abcde becomes cdeab.
                if (rotation > 0) {
                    parityHigh = (parityLow + 17) % 128
                    state.shift = rotation
                    // Both arraycopy calls write into chars, so they read from this snapshot of
                    // the order before rotation.
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                    System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
                }
                // The mirrored characters go into a fresh array, which replaces chars only after
                // every position is filled.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (true) {
                        val position = state.index
                        if (position >= length) {
                            parityHigh = (parityLow + 19) % 128
                            chars = reversed
                            break
                        }
                        // The branch depends on whether parityHigh + 37 is odd, and parityLow is
                        // rewritten at every position.
                        val step = parityHigh + 37
                        parityLow = step % 128
                        if (step % 2 != 0) {
                            reversed[position] = chars[length - position]
                            var stepper: Any? = MethodCache.lookup(-1029501799)
                            if (stepper == null) {
                                stepper = MethodCache.resolve(
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 5611,
                                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 53196).toChar(),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 41, -167881296, false, "",
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (stepper as Method).invoke(null, state, state)
                        } else {
                            // This is the mirror mapping: for length 3, positions 0, 1 and 2 take
                            // chars[2], chars[1] and chars[0].
                            reversed[position] = chars[length - position - 1]
                            var stepper: Any? = MethodCache.lookup(-1029501799)
                            if (stepper == null) {
                                val id = 5611 - ExpandableListView.getPackedPositionType(0L)
                                val value = TypedValue.complexToFloat(0)
                                stepper = MethodCache.resolve(
                                    id,
                                    ((if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1) + 53196).toChar(),
                                    View.MeasureSpec.getSize(0) + 41, -167881296, false, "",
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (stepper as Method).invoke(null, state, state)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException, so rethrowing the cause surfaces the original, or the
                // caught throwable when it has no cause.
                throw e.cause ?: e
            }
            // out[0] is set only when no exception escaped above.
            out[0] = String(chars)
        }

        /**
         * The result holds 1 - 2 * lengthSeed bytes. The first is base * 4 + 121, adjusted by
         * position when nameBytes is null, and each later byte adds the next nameBytes entry,
         * starting at index 4 - 2 * seed.
         */
        @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun decodeName(seed: Short, lengthSeed: Byte, base: Int): String {
            val doubled = lengthSeed * 2
            var value = base * 4 + 121
            val bytes = nameBytes
            var position = 4 - seed * 2
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            var written = 0
            if (bytes == null) {
                value += position
                position++
            }
            while (true) {
                result[written] = value.toByte()
                // The loop stops after writing index last, so with the all-zero arguments that
                // decode passes, the result holds one byte and nameBytes is never indexed.
                if (written == last) {
                    // This deprecated String(bytes, hibyte) constructor turns each byte into a
                    // char with a zero high byte, and the DEPRECATION suppression covers it.
                    return java.lang.String(result, 0).toString()
                }
                written++
                val next = bytes!![position]
                position++
                value += next
            }
        }
    }
}
