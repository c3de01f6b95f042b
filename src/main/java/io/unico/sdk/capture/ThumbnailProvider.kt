/*
 * Supplies ThumbnailComponent instances by resolving a ThumbnailDataSource from ServiceLocator and
 * wrapping it in DefaultThumbnailComponent; without one, it builds a message and throws
 * NotImplementedError. The message suffix comes from decode, which shifts each character, maps it
 * through a static reflective method keyed by charKey, then can rotate and reverse the result,
 * with a ShiftCipherState carrying the position between steps. nameOf supplies a method name for
 * that resolution from nameTable. The init block sets nameTable and charKey before any call can
 * reach decode or nameOf.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Implementing () -> ThumbnailComponent lets the object serve as a factory function; each call
 * goes to invoke.
 */
internal object ThumbnailProvider : () -> ThumbnailComponent {

    private var nameTable: ByteArray? = null
    private var nameSeed: Int = 0
    /**
     * Passed as the second argument of the mapping method in decode; it is zero until initKey
     * runs.
     */
    private var charKey: Int = 0

    // Bookkeeping counters updated on every call
    private var decodeCounterA: Int = 0
    private var decodeCounterB: Int = 0
    private var invokeCounterA: Int = 0
    private var invokeCounterB: Int = 0

    init {
        initNameTable()
        decodeCounterA = 0
        decodeCounterB = 1
        invokeCounterA = 0
        invokeCounterB = 1
        initKey()
        // Right after the reset, check is 1 + 119 = 120, which is even, so the branch below is
        // skipped during initialization.
        val check = invokeCounterB + 119
        invokeCounterA = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
    }

    // Decodes an obfuscated string: shifts each char, maps it reflectively, then optionally rotates and reverses
    private fun decode(
        text: String?,
        offset: Int,
        length: Int,
        rotation: Int,
        reverse: Boolean,
        out: Array<Any?>
    ) {
        // The loop reads exactly length characters rather than the text's own size, so text must
        // be non-null and at least length long. Nothing here increments state.index; the (state,
        // state) call must advance it for the loop to end.
        var counter = (decodeCounterB + 65) % 128
        decodeCounterA = counter
        val chars: CharArray?
        if (text != null) {
            counter += 117
            decodeCounterB = counter % 128
            chars = text.toCharArray()
        } else {
            chars = null
        }
        val state = ShiftCipherState()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val position = state.index
            state.current = chars!![position]
            // The sum is an Int and toChar keeps its low 16 bits, so a shift past 65535 wraps
            // around.
            val shifted = (offset + state.current.code).toChar()
            result[position] = shifted
            val key = charKey
            val mapped = try {
                val method = MethodCache.get(-249410985) ?: run {
                    val version = 3393 - TextUtils.indexOf("", '0', 0, 0)
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val marker = (1 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar()
                    val argCount = Color.alpha(0) + 46
                    val name = nameOf(0, 0, 0)
                    MethodCache.resolve(
                        version, marker,
                        argCount, -964750466, false, name,
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, shifted.code, key) as Char
            } catch (e: Throwable) {
                // Rethrowing the cause undoes the InvocationTargetException wrapping added by
                // reflection.
                throw e.cause ?: e
            }
            // The mapped char replaces the shifted one stored just above.
            result[position] = mapped
            try {
                val method = MethodCache.get(-1029501799) ?: MethodCache.resolve(
                    5611 - View.MeasureSpec.getMode(0),
                    (KeyEvent.keyCodeFromString("") + 53196).toChar(),
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 41, -167881296, false, "",
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Rotates left by rotation places: for length 5, "abcde" with rotation 2 becomes "cdeab".
        // The copy is needed because both copies would otherwise read from a buffer being
        // overwritten, and rotation above length makes arraycopy throw.
        if (rotation > 0) {
            decodeCounterB = (decodeCounterA + 63) % 128
            state.shift = rotation
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.shift, state.shift)
            System.arraycopy(copy, state.shift, result, 0, length - state.shift)
        }
        // Reversal runs after rotation, so "cdeab" becomes "baedc"; as in the first loop, the
        // (state, state) call must advance state.index.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                reversed[position] = result[length - position - 1]
                try {
                    val method = MethodCache.get(-1029501799) ?: run {
                        val version = 5610 - ExpandableListView.getPackedPositionChild(0L)
                        val complex = TypedValue.complexToFloat(0)
                        MethodCache.resolve(
                            version,
                            (53196 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 41, -167881296, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = reversed
        }
        val decoded = String(result)
        decodeCounterA = (decodeCounterB + 1) % 128
        out[0] = decoded
    }

    @JvmStatic
    fun initKey() {
        charKey = -1739470496
    }

    /**
     * Delegates to createThumbnail and returns its component.
     */
    override fun invoke(): ThumbnailComponent {
        invokeCounterA = (invokeCounterB + 75) % 128
        val thumbnail = createThumbnail()
        val check = invokeCounterA + 9
        invokeCounterB = check % 128
        if (check % 2 == 0) {
            val unused = 71 / 0
        }
        return thumbnail
    }

    fun createThumbnail(): ThumbnailComponent {
        // Yields null when no ThumbnailDataSource is registered; a non-null result is cast and
        // wrapped.
        val dataSource = ServiceLocator.resolve(ThumbnailDataSource::class)
        if (dataSource != null) {
            return DefaultThumbnailComponent(dataSource as ThumbnailDataSource)
        }
        // Each comparison yields -1, 0 or 1 from the sign of a platform value. When all three
        // values are zero, the arguments become offset 125, length 28 and rotation 9.
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val offset = 125 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        val minVolume = AudioTrack.getMinVolume()
        val length = 28 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        val complex = TypedValue.complexToFloat(0)
        val rotation = 9 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)
        val out = arrayOfNulls<Any>(1)
        decode("",
            offset, length, rotation, true, out)
        // The message is the data source's simple class name followed by the decoded suffix.
        throw NotImplementedError("${ThumbnailDataSource::class.simpleName}${out[0] as String}")
    }

    // Builds a reflective method name from the name table
    private fun nameOf(half: Short, base: Int, offset: Byte): String {
        val last = half * 2
        val table = nameTable
        var position = 4 - offset * 2
        var value = base * 4 + 121
        val bytes = ByteArray(last + 1)
        var index = -1
        if (table == null) {
            value = position + value
            position++
            index = -1
        }
        while (true) {
            index++
            bytes[index] = value.toByte()
            if (index == last) {
                return java.lang.String(bytes, 0).toString()
            }
            value += table!![position]
            position++
        }
    }

    @JvmStatic
    fun initNameTable() {
        nameTable = byteArrayOf()
        nameSeed = 252
    }
}
