/*
 * Returns a one-element Transform list holding the SurfaceState registered in DependencyRegistry.
 * If nothing is registered, it throws NotImplementedError with a message built by decodeString.
 * decodeString maps each character through a method fetched from MethodRegistry and steps a shared
 * DecoderState through another fetched method. It then optionally rotates and reverses the result.
 * Counters kept modulo 128 persist across calls, and the init block must set the keys, counters
 * and seed first.
 */
package io.unico.sdk.capture

import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

internal object TransformListProvider : () -> List<Transform> {
    /**
     * Key table read by decodeText. initKeys makes it an empty, non-null array, so decodeText
     * takes its keyed branch.
     */
    private var keyBytes: ByteArray? = null
    private var keySeed: Int = 0
    /**
     * Second argument to the reflective character-mapping call in decodeString; only initSeed sets
     * it.
     */
    private var seedValue: Int = 0
    private var stateA: Int = 0
    private var stateB: Int = 0
    /**
     * The modulo 128 steps keep stateIndex and stateNext in 0..127, and they persist between calls
     * on this singleton.
     */
    private var stateIndex: Int = 0
    private var stateNext: Int = 0

    fun initSeed() {
        seedValue = -1739470354
    }

    override fun invoke(): List<Transform> {
        // After init, stateNext is 29, so the first call sets stateIndex to 72, which is even and
        // selects the second branch.
        stateIndex = stateNext + 43
        stateIndex %= 128
        if (stateIndex % 2 != 0) {
            val transformsRef = resolveTransforms()
            val transformsRef2 = 10 / 0
            return transformsRef
        }
        val transformsRef3 = resolveTransforms()
        return transformsRef3
    }

    fun resolveTransforms(): List<Transform> {
        // Starting from stateNext 29, this gives stateIndex 48 and, after a successful lookup,
        // stateNext 97.
        stateIndex = (stateNext + 19) % 128
        val logicalCameraRef = DependencyRegistry.lookupClass(SurfaceState::class)
        // When nothing is registered, this throws rather than returning an empty list, so a
        // returned list always holds exactly one element.
        val transformRef = if (logicalCameraRef != null) {
            stateNext = (stateIndex + 49) % 128
            logicalCameraRef as SurfaceState
        } else {
            val builder = StringBuilder().append(SurfaceState::class.simpleName)
            // The message is the simple class name followed by decodeString output. The shift term
            // rises above 23 only when getFadingEdgeLength is at least 65536.
            throw NotImplementedError(
                builder.append(
                    decodeString(
                        "",
                        262 + ViewConfiguration.getGlobalActionKeyTimeout().sign,
                        28 - TextUtils.getCapsMode("", 0, 0),
                        23 + (ViewConfiguration.getFadingEdgeLength() shr 16),
                        false
                    )
                ).toString()
            )
        }
        return listOf(transformRef)
    }

    // Decodes an obfuscated string; each character is mapped and the index advanced
    // through reflectively resolved helpers, then the result is rotated and optionally reversed.
    private fun decodeString(encoded: String?, base: Int, length: Int, shift: Int, reverse: Boolean): String {
        // encoded must be non-null and hold at least length characters, or the !! or the indexing
        // in the loop throws.
        val source = encoded?.toCharArray()
        // The loop body never increments state.index itself, so the loop ends only through changes
        // the reflective advance call makes to this shared state.
        val state = DecoderState()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val position = state.index
            state.value = source!![position].code
            // The base-offset character is only an input; the value returned by the mapping method
            // replaces it at the same position.
            val mapped = (base + state.value).toChar()
            result[position] = mapped
            val seed = seedValue
            try {
                val mapMethod = MethodRegistry.cachedMethod(-249410985)
                    ?: MethodRegistry.findMethod(
                        ExpandableListView.getPackedPositionType(0L) + 3394,
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                        ViewConfiguration.getGlobalActionKeyTimeout().sign + 45,
                        -964750466,
                        false,
                        decodeText(0.toShort(), 0.toShort(), 0),
                        arrayOf(Int::class.java, Int::class.java)
                    )
                result[position] = (mapMethod as Method).invoke(null, mapped.code, seed) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps thrown exceptions in InvocationTargetException, so
                // rethrowing the cause surfaces the original error.
                throw e.cause ?: e
            }
            try {
                val advanceMethod = MethodRegistry.cachedMethod(-1029501799)
                    ?: MethodRegistry.findMethod(
                        5611 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 53196).toChar(),
                        41 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        -167881296,
                        false,
                        "",
                        arrayOf(
                            Any::class.java,
                            Any::class.java
                        )
                    )
                (advanceMethod as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Rotates left by shift: with length 5 and shift 2, "abcde" becomes "cdeab". shift must
        // not exceed length, or arraycopy throws.
        if (shift > 0) {
            state.shiftAmount = shift
            val buffer = CharArray(length)
            System.arraycopy(result, 0, buffer, 0, length)
            System.arraycopy(buffer, 0, result, length - state.shiftAmount, state.shiftAmount)
            System.arraycopy(buffer, state.shiftAmount, result, 0, length - state.shiftAmount)
        }
        if (reverse) {
            val counter = stateA
            stateB = (counter + 109) % 128
            val buffer = CharArray(length)
            state.index = 0
            stateB = (counter + 3) % 128
            // Fills buffer back to front, turning "cdeab" into "baedc". The index was reset to 0
            // above and is again advanced only by the reflective call.
            while (state.index < length) {
                val position = state.index
                buffer[position] = result[length - position - 1]
                try {
                    val advanceMethod = MethodRegistry.cachedMethod(-1029501799)
                        ?: MethodRegistry.findMethod(
                            TextUtils.getOffsetBefore("", 0) + 5611,
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 53196).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 41,
                            -167881296,
                            false,
                            "",
                            arrayOf(
                                Any::class.java,
                                Any::class.java
                            )
                        )
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = buffer
        }
        return String(result)
    }

    /**
     * Builds count*4+1 bytes. Each byte is the previous one minus a delta taken from successive
     * keyBytes entries, starting at index 4 - 3*start.
     */
    private fun decodeText(start: Short, count: Short, base: Byte): String {
        val bs = keyBytes
        val last = count * 4
        var current = 121 - base * 3
        var keyIndex = 4 - start * 3

        val unCompData = ByteArray(last + 1)
        var delta: Int
        var pos: Int
        // With keyBytes null, the first written byte is current minus last, and this path
        // completes only when count is 0.
        if (bs == null) {
            delta = last
            pos = 0
        } else {
            unCompData[0] = current.toByte()
            pos = 1
            if (last == 0) {
                return java.lang.String(unCompData, 0).toString()
            }
            delta = bs[keyIndex].toInt()
        }
        while (true) {
            keyIndex++
            current += -delta
            val written = pos
            unCompData[written] = current.toByte()
            pos = written + 1
            if (written == last) {
                break
            }
            delta = bs!![keyIndex].toInt()
        }
        return java.lang.String(unCompData, 0).toString()
    }

    fun initKeys() {
        keyBytes = ByteArray(0)
        keySeed = 54
    }

    /**
     * Sets the keys, counters and seed before any decoding. Here next is 0 + 29 = 29, which is
     * odd, so stateNext becomes 29 and the branch is skipped.
     */
    init {
        initKeys()
        stateA = 0
        stateB = 1
        stateIndex = 0
        stateNext = 1
        initSeed()
        val next = stateIndex + 29
        stateNext = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }
}
