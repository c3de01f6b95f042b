/*
 * Supplies the CaptureContractImpl registered with ServiceLocator, typed as CaptureContract, when
 * invoked as a zero-argument function. A failed lookup instead builds a message from the class's
 * simple name plus text that decodeChars writes into a one-slot array, then reaches a
 * NotImplementedError. decodeChars makes two passes over a shared DecodeState. The first maps each
 * char taken from charTable to a Long and scrambles it with its index, seedLong and a key. The
 * second narrows each Long to a char. All three helpers come from ReflectionCache by numeric id,
 * with method names built from the byte table by methodName.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Each invoke repeats the ServiceLocator lookup rather than keeping the first result.
 */
internal object ReflectiveServiceLambda : Function0<Any> {

    // Byte table used to build the names of reflectively loaded methods
    private var encodedBytes: ByteArray? = null

    private var initValue = 0

    /**
     * Chars are read from this table starting at the offset chosen by resolveListener; initTables
     * sets it.
     */
    private var charTable = CharArray(0)

    /**
     * Passed to the scramble method for every position, so changing it changes every decoded
     * value.
     */
    private var seedLong = 0L

    private var decodeCounter = 0

    private var decodeCounterShadow = 1

    private var callCounter = 0

    private var callCounterShadow = 1

    init {
        encodedBytes = byteArrayOf()
        initValue = 180
        initTables()
        // callCounter is assigned only here: (1 + 51) % 128 = 52.
        callCounter = (callCounterShadow + 51) % 128
    }

    fun initTables() {
        charTable = charArrayOf()
        seedLong = 7614823397263209468L
    }

    override fun invoke(): Any {
        callCounterShadow = (callCounter + 107) % 128
        val listener = resolveListener()
        callCounterShadow = (callCounter + 11) % 128
        return listener
    }

    fun resolveListener(): CaptureContract {
        val o = ServiceLocator.find(CaptureContractImpl::class)
        if (o != null) {
            // With callCounter fixed at 52, next is 169 and the later sum is 167. Both are odd, so
            // neither guarded branch is taken.
            var counter = callCounter
            val next = counter + 117
            callCounterShadow = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            // The cast is unchecked against the lookup result, so a registered object of another
            // type fails with ClassCastException.
            val capture = o as CaptureContractImpl
            counter += 115
            callCounterShadow = counter % 128
            if (counter % 2 == 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val trap = 93 / 0
            }
            return capture
        }
        // not found
        val builder = StringBuilder().append(CaptureContractImpl::class.simpleName)
        // View.getDefaultSize(0, 0) returns 0 for an unspecified spec, so offset is 104.
        val offset = View.getDefaultSize(0, 0) + 104
        val length = 28 - (ViewConfiguration.getScrollBarSize() shr 8)
        val key = ExpandableListView.getPackedPositionForGroup(0).sign.toChar()
        val out = arrayOfNulls<Any>(1)
        // The key is the sign of a packed position converted to a char, and it is passed to the
        // scramble method as an Int.
        decodeChars(offset, length, key, out)
        throw NotImplementedError(builder.append(out[0] as String).toString())
    }

    // Decodes a string from the char table through reflectively loaded helper methods
    private fun decodeChars(offset: Int, length: Int, key: Char, out: Array<Any?>) {
        val state = DecodeState()
        val values = LongArray(length)
        state.index = 0
        decodeCounter = (decodeCounterShadow + 25) % 128
        // The loop never increments state.index itself, so progress depends on the reflective
        // advance method updating the shared state.
        while (state.index < length) {
            val index = state.index
            val ch = charTable[offset + index]
            try {
                var mapMethod = ReflectionCache.cachedMethod(-1726319290)
                if (mapMethod == null) {
                    mapMethod = ReflectionCache.loadMethod(
                        ViewConfiguration.getGlobalActionKeyTimeout().sign + 3902,
                        (-1 - TextUtils.indexOf("", '0')).toChar(),
                        49 - KeyEvent.normalizeMetaState(0),
                        -1371067281,
                        false,
                        methodName(0, 1, 0),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                // This is a static call with a null receiver that turns the char code into a Long,
                // which is then fed to the scramble step.
                val mapped = (mapMethod as Method).invoke(null, ch.code) as Long

                var scrambleMethod = ReflectionCache.cachedMethod(483691620)
                if (scrambleMethod == null) {
                    // The table size feeds both the starting value and the length of the generated
                    // name. The name's length is 1 - 2 * (size - 4), so a size of 4 gives length
                    // 1.
                    val tableSize = encodedBytes!!.size.toByte()
                    scrambleMethod = ReflectionCache.loadMethod(
                        3803 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        Color.red(0).toChar(),
                        43 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        730453325,
                        false,
                        methodName(0, tableSize, (tableSize - 4).toByte().toShort()),
                        arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                    )
                }
                // Each value mixes the mapped char with its position, seedLong and the key code.
                // The same char at different positions can therefore decode differently.
                values[index] = (scrambleMethod as Method).invoke(null, mapped, index.toLong(), seedLong, key.code) as Long

                var advanceMethod = ReflectionCache.cachedMethod(1690502892)
                if (advanceMethod == null) {
                    advanceMethod = ReflectionCache.loadMethod(
                        4298 - Color.red(0),
                        KeyEvent.normalizeMetaState(0).toChar(),
                        82 - ExpandableListView.getPackedPositionForGroup(0).sign,
                        1402888133,
                        false,
                        methodName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advanceMethod as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                // Reflection wraps thrown exceptions in InvocationTargetException, so rethrowing
                // the cause lets callers see the helper's own exception.
                throw e.cause ?: e
            }
            // The counter is updated after each successful step, so an exception leaves it at its
            // value from the previous char.
            decodeCounterShadow = (decodeCounter + 29) % 128
        }

        val chars = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val index = state.index
            // toInt then toChar keeps only the low 16 bits: 0x10041 becomes 'A'.
            chars[index] = values[index].toInt().toChar()
            try {
                // The second pass reuses the same advance method id as the first, so it moves
                // state.index in the same way.
                var advanceMethod = ReflectionCache.cachedMethod(1690502892)
                if (advanceMethod == null) {
                    advanceMethod = ReflectionCache.loadMethod(
                        4298 - TextUtils.indexOf("", ""),
                        (1 - SystemClock.elapsedRealtime().sign).toChar(),
                        View.combineMeasuredStates(0, 0) + 82,
                        1402888133,
                        false,
                        methodName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advanceMethod as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The result is handed back through out[0] rather than as a return value.
        out[0] = String(chars)
    }

    // Builds a method name from the byte table
    private fun methodName(positionSeed: Byte, valueSeed: Byte, lengthSeed: Short): String {
        // Unlike the other object's builder, this version uses different seed order and constants:
        // value starts at valueSeed + 112 and length is 1 - 2 * lengthSeed.
        var value = valueSeed + 112
        var position = 3 - positionSeed * 2
        val length = 1 - lengthSeed * 2
        val data = encodedBytes
        val chars = CharArray(length)
        if (data == null) {
            value = position + value
        }
        var i = 0
        while (true) {
            val next = i + 1
            // Only the low 8 bits of the running value become each char, so overflow past 255
            // wraps.
            chars[i] = (value and 0xFF).toChar()
            if (next == length) {
                return String(chars)
            }
            // Position advances before the read, so with positionSeed 0 the first byte used is at
            // index 4, not 3.
            position++
            value += data!![position]
            i = next
        }
    }
}
