/*
 * Supplies the single DefaultScrollIndicator registered in ServiceLocator, both as a named method
 * and as a zero-argument function object exposed through INSTANCE. invoke delegates to
 * createIndicators, which returns the looked-up instance or throws NotImplementedError with a
 * message assembled by decode. The companion object's static initializer fills the byte table and
 * cipher key before INSTANCE is created. All members share the mutable counters in the companion
 * object, and decode and decodeName both read the same table.
 */
package io.unico.sdk.capture

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import outline.StringOutline

/**
 * Implementing the function type lets callers treat the provider as a factory lambda; calling it
 * yields whatever createIndicators returns.
 */
internal class ScrollIndicatorsProvider : () -> ScrollIndicator {

    /**
     * Either returns the registered DefaultScrollIndicator or throws; it never builds a new
     * instance itself.
     */
    fun createIndicators(): ScrollIndicator {
        // Traced from a fresh class where invoke set callCounter to 38, step is 107, which is odd,
        // so this branch is skipped and callBase becomes 107.
        val step = callCounter + 69
        callBase = step % 128
        if (step % 2 == 0) {
            ServiceLocator.lookup(DefaultScrollIndicator::class)
            throw NullPointerException()
        }
        // A non-null lookup result is cast straight to DefaultScrollIndicator, so a registered
        // object of any other type would fail with ClassCastException.
        val found = ServiceLocator.lookup(DefaultScrollIndicator::class)
        if (found != null) {
            val base = callCounter
            // With callCounter 38 these two updates leave callBase at 85 and then 113.
            callBase = (base + 47) % 128
            val indicator = found as DefaultScrollIndicator
            callBase = (base + 75) % 128
            return indicator
        }
        // Only reached when nothing is registered; the thrown message is the decoded text followed
        // by the class's simple name.
        val builder = StringBuilder()
            .append(DefaultScrollIndicator::class.simpleName)
        val offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 156
        val length = 28 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val rotation = 14 - TextUtils.getCapsMode("", 0, 0)
        val output = arrayOfNulls<Any>(1)
        // decode returns through the one-element output array rather than a return value.
        decode("", offset, length, rotation, true, output)
        val message = StringOutline.concat(output[0] as String, builder)
        throw NotImplementedError(message)
    }

    /**
     * Wraps createIndicators with counter updates on each side; any exception from it propagates
     * unchanged.
     */
    override fun invoke(): ScrollIndicator {
        // Right after class initialization callBase is 41, so callCounter becomes (41 + 125) % 128
        // = 38.
        callCounter = (callBase + 125) % 128
        val indicators = createIndicators()
        // Continuing the trace, callBase 113 gives step 132, which is even, so the indicator is
        // returned and callCounter becomes 4.
        val step = callBase + 19
        callCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return indicators
    }

    companion object {
        /**
         * Shared by decode and decodeName; set only by initTables.
         */
        private var table: ByteArray? = null
        private var tableSeed = 0
        private var cipherKey = 0
        private var decodeCounter = 0
        private var decodeBase = 1
        /**
         * Every call rewrites these two counters, so their values depend on the order of earlier
         * calls.
         */
        private var callCounter = 0
        private var callBase = 1

        @JvmField
        val INSTANCE: ScrollIndicatorsProvider

        /**
         * initTables runs before anything can call decode, and the counters are reset before
         * INSTANCE is built.
         */
        init {
            initTables()
            decodeCounter = 0
            decodeBase = 1
            callCounter = 0
            callBase = 1
            initCipherKey()
            INSTANCE = ScrollIndicatorsProvider()
            // callCounter is still 0 here, so callBase ends at 41.
            callBase = (callCounter + 41) % 128
        }

        @JvmStatic
        fun initCipherKey() {
            cipherKey = -1739470589
        }

        @JvmStatic
        fun initTables() {
            table = byteArrayOf()
            tableSeed = 120
        }

        // Decodes an obfuscated string: shifts each char, maps it through a reflectively
        // resolved method, then optionally rotates and reverses the result.
        private fun decode(
            source: String?,
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            output: Array<Any?>
        ) {
            val step = decodeBase + 71
            decodeCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // A null source leaves chars null, and it is dereferenced inside the loop.
            val chars = source?.toCharArray()
            // One CipherState holds the loop index, current char and rotation shift, and it is
            // passed to the reflective helper calls below.
            val state = CipherState()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                state.current = chars!![index]
                // Each char is first shifted by offset; for example 'A' (65) with offset 10
                // becomes 75 ('K').
                val c = (offset + state.current.code).toChar()
                result[index] = c
                val decoded: Char
                try {
                    // The Method is looked up in MethodCache first and resolved and cached only on
                    // a miss, so the resolve arguments are computed at most once per cache entry.
                    var method = MethodCache.cached(-249410985)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val id = 3395 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        val key = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        val size = 46 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val base = table!![2]
                        val name = decodeName((base + 1).toByte(), base, (base + 1).toByte().toShort())
                        val paramTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        method = MethodCache.resolve(id, key, size, -964750466, false, name, paramTypes)
                    }
                    // The method is static (null receiver) and gets the shifted char code plus
                    // cipherKey; its returned Char overwrites the shifted value.
                    decoded = (method as Method).invoke(null, c.code, cipherKey) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause surfaces the helper's own exception instead of the
                    // reflection wrapper.
                    throw e.cause ?: e
                }
                result[index] = decoded
                try {
                    // The loop body never increments state.index itself, so the loop advances only
                    // through this call, which receives the shared state.
                    var method = MethodCache.cached(-1029501799)
                    if (method == null) {
                        val id = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 5611
                        val key = (53196 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = MethodCache.resolve(
                            id, key,
                            42 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                            -167881296, false, "",
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation places; for "abcde" with shift 2, temp[0..1] moves to the
            // end and temp[2..4] to the front, giving "cdeab". Shift must not exceed length.
            if (rotation > 0) {
                decodeCounter = (decodeBase + 81) % 128
                state.shift = rotation
                val temp = CharArray(length)
                System.arraycopy(result, 0, temp, 0, length)
                System.arraycopy(temp, 0, result, length - state.shift, state.shift)
                System.arraycopy(temp, state.shift, result, 0, length - state.shift)
            }
            // Builds a reversed copy. Its loop also depends on the reflective call to advance
            // state.index.
            if (reverse) {
                decodeCounter = (decodeBase + 69) % 128
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val index = state.index
                    val branch = decodeBase + 57
                    decodeCounter = branch % 128
                    if (branch % 2 != 0) {
                        reversed[index] = result[length shr index]
                        try {
                            var method = MethodCache.cached(-1029501799)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    5610 - android.os.Process.getGidForName(""),
                                    (View.combineMeasuredStates(0, 0) + 53196).toChar(),
                                    41 - Drawable.resolveOpacity(0, 0), -167881296, false, "",
                                    arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Mirror indexing; with length 3, index 0 takes result[2] and index 2
                        // takes result[0].
                        reversed[index] = result[length - index - 1]
                        try {
                            var method = MethodCache.cached(-1029501799)
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                method = MethodCache.resolve(
                                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 5610,
                                    ((ViewConfiguration.getLongPressTimeout() shr 16) + 53196).toChar(),
                                    (android.os.Process.myTid() shr 22) + 41, -167881296, false, "",
                                    arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // Replaces the working array, so the output below is the reversed text.
                result = reversed
            }
            // The final chars are stored in output[0], where createIndicators reads them as a
            // String.
            output[0] = String(result)
        }

        /**
         * Builds a byte string of 1 - size * 4 bytes. The first byte is 121 - start * 3, and each
         * later byte adds the next table entry, starting at table[position + 5], to the previous
         * one.
         */
        private fun decodeName(start: Byte, position: Byte, size: Short): String {
            var value = 121 - start * 3
            val bytes = table
            var pos = position + 4
            val length = 1 - size * 4
            val result = ByteArray(length)
            if (bytes == null) {
                value += length
            }
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                if (next == length) {
                    // The String(bytes, hibyte) constructor with hibyte 0 turns each byte directly
                    // into the low 8 bits of one char.
                    return java.lang.String(result, 0).toString()
                }
                pos++
                value += bytes!![pos]
                index = next
            }
        }
    }
}
