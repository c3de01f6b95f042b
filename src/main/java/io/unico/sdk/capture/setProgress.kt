/*
 * Builds a setShowWhenLocked from values read through three injected providers, and exposes the
 * windows provider's value and a string fetched through pressedProvider. AcessoBioListener reads
 * from infoProvider and calls requestValue, then passes the results to the constructor by
 * position. The methods update shared counters in the companion modulo 128. The companion also
 * holds a byte table and a private decoder that turns input strings into output strings using
 * methods found through onSystemChangedTypeCameraTimeoutFaceInference and invoked with a null
 * receiver.
 */
package io.unico.sdk.capture

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

public class setProgress(
    private val windowsProvider: setAllowedHandwritingDelegatePackage,
    private val pressedProvider: setClickable,
    private val infoProvider: setImmersive
) :
    onActionModeStarted {

    /**
     * The reads happen in this order: the closed-session and changed-type values are read before
     * requestValue suspends, and the listener and error values are read after it resumes. The
     * constructor takes the error value first, then null, then the remaining values in a different
     * order from the reads.
     */
    override suspend fun AcessoBioListener(): setShowWhenLocked {
        // Both counters stay in 0..127; for example, with the initial slotNext of 1 this gives (1
        // + 41) % 128 = 42.
        slotCounter = (slotNext + 41) % 128
        val closedSessionInfo = infoProvider.onSystemClosedCameraTimeoutSession()
        val changedTypeInfo = infoProvider.onSystemChangedTypeCameraTimeoutFaceInference()
        val requested = requestValue()
        val listenerInfo = infoProvider.AcessoBioListener()
        val errorInfo = infoProvider.onErrorAcessoBio()
        return setShowWhenLocked(errorInfo, null, changedTypeInfo, closedSessionInfo, requested, listenerInfo)
    }

    companion object {
        /**
         * This is set to an empty array when the companion initializes, so any read by index from
         * it throws.
         */
        private var scrambleTable: ByteArray? = null
        private var sequenceIndex: Int = 0
        private var sequenceStep: Int = 1
        private var slotCounter: Int = 0
        private var slotNext: Int = 1
        /**
         * This is passed as the second argument to the reflective character mapper on every
         * character.
         */
        private var decodeKey: Int = -1739470359

        init {
            initTable()
        }

        /**
         * This is public and runs from init, so calling it again replaces whatever table is
         * current.
         */
        public fun initTable() {
            scrambleTable =
                byteArrayOf()
        }

        // Shifts each char by offset, maps it through a looked-up method, then optionally rotates and reverses the result.
        private fun decodeString(
            s: String?, offset: Int, length: Int, rotation: Int, reverse: Boolean, output: Array<Any?>) {
            sequenceIndex = ((sequenceStep + 103) % 128)
            val charArray = s?.toCharArray()
            val state = getLatitude()
            // state.AcessoBioListener is the loop index. Nothing in the loop body changes it
            // except the reflective call that receives state, so the loop depends on that call to
            // end.
            var decoded = CharArray(length)
            state.AcessoBioListener = 0
            sequenceIndex = ((sequenceStep + 45) % 128)
            while (state.AcessoBioListener < length) {
                sequenceStep = ((sequenceIndex + 97) % 128)
                val index = state.AcessoBioListener
                // A null s throws here when length > 0; with length 0 the loop is skipped and the
                // result is an empty string.
                state.onSystemClosedCameraTimeoutSession = charArray!![index]
                // This adds offset to the character code; for example, offset 3 on 'a' (97) gives
                // code 100.
                val shifted = (offset + state.onSystemClosedCameraTimeoutSession.code).toChar()
                decoded[index] = shifted
                val mapped = try {
                    // When the cached lookup returns null, the method is obtained with a name from
                    // buildLookupString and an (Int, Int) signature. It is then called with the
                    // shifted code and decodeKey, and its Char result is used.
                    var charMapper = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-249410985)
                    if (charMapper == null) {
                        charMapper = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            KeyEvent.getDeadChar(0, 0) + 3394,
                            View.resolveSizeAndState(0, 0, 0).toChar(),
                            46 - (ViewConfiguration.getTouchSlop() shr 8),
                            -964750466,
                            false,
                            buildLookupString(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    (charMapper as Method).invoke(null, shifted.code, decodeKey) as Char
                } catch (th: Throwable) {
                    // This unwraps the reflection wrapper so callers see the underlying throwable;
                    // a throwable without a cause is rethrown as it is.
                    throw th.cause ?: th
                }
                // This replaces the shifted value stored above, so only the mapped character
                // remains.
                decoded[index] = mapped
                try {
                    var advance = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1029501799)
                    if (advance == null) {
                        advance = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            5612 - android.os.Process.getElapsedCpuTime().sign,
                            (53196 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                            42 - SystemClock.uptimeMillis().sign,
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                sequenceIndex = ((sequenceStep + 23) % 128)
            }
            // This rotates left by rotation: length 5, rotation 2 turns "abcde" into "cdeab". A
            // rotation larger than length makes a negative arraycopy index and throws.
            if (rotation > 0) {
                state.onErrorAcessoBio = rotation
                val copy = decoded.copyOf()
                System.arraycopy(
                    copy,
                    0,
                    decoded,
                    length - state.onErrorAcessoBio,
                    state.onErrorAcessoBio
                )
                System.arraycopy(
                    copy,
                    state.onErrorAcessoBio,
                    decoded,
                    0,
                    length - state.onErrorAcessoBio
                )
            }
            // The reversal loop also advances its index only through the reflective call.
            if (reverse) {
                val reversed = CharArray(length)
                state.AcessoBioListener = 0
                while (state.AcessoBioListener < length) {
                    val index = state.AcessoBioListener
                    reversed[index] = decoded[(length - index) - 1]
                    try {
                        var advance = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1029501799)
                        if (advance == null) {
                            advance = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                5611 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (53196 - ExpandableListView.getPackedPositionForGroup(0).sign).toChar(),
                                41 - (ViewConfiguration.getTapTimeout() shr 16),
                                -167881296,
                                false,
                                "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                }
                decoded = reversed
            }
            // The result is returned through output, so the caller must pass an array with at
            // least one slot.
            output[0] = String(decoded)
        }

        // Builds the name of the reflectively looked-up method from scrambleTable.
        private fun buildLookupString(seed: Int, count: Short, start: Short): String {
            // The result has count * 4 + 1 bytes; with count 0 the loop stores one byte and
            // returns before reading the table.
            val last = count * 4
            var value = (121 - (seed * 2))
            var tableIndex = (3 - (start * 3))
            val table = setProgress.scrambleTable
            val bytes = ByteArray((last + 1))
            if (table == null) {
                value += -tableIndex
            }
            var position = 0
            while (true) {
                // Only the low 8 bits of value are kept.
                bytes[position] = value.toByte()
                tableIndex++
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char in 0..255, so the length is
                    // preserved.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each later byte subtracts the next table entry; the first entry read is at index
                // 4 - 3 * start.
                value += -table!![tableIndex]
                position++
            }
        }
    }

    override fun onSystemClosedCameraTimeoutSession(): setFitsSystemWindows {
        val counter = slotCounter + 81
        // slotNext is updated before either return path.
        slotNext = counter % 128
        // slotCounter is always even here, so this branch does not run
        if (counter % 2 == 0) {
            val windows = windowsProvider.onSystemClosedCameraTimeoutSession()
            54 / 0
            return windows
        }
        return windowsProvider.onSystemClosedCameraTimeoutSession()
    }


    /**
     * This suspends on pressedProvider's call and returns the AcessoBioListener value of the
     * object it yields, null included.
     */
    public suspend fun requestValue(): String? {
        slotNext = (slotCounter + 45) % 128
        return pressedProvider.onSystemChangedTypeCameraTimeoutFaceInference().AcessoBioListener()
    }
}
