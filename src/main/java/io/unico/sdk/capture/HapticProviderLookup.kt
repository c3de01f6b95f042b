/*
 * Supplies the LocationRepository factory that is registered with ServiceLocator. invoke delegates
 * to create, which looks up a LocationDataSource and wraps it in DefaultLocationRepository. When
 * no data source is registered, create throws NotImplementedError with the data source's simple
 * class name followed by text built by decode. decode transforms characters one at a time through
 * methods fetched from MethodCache by numeric id and invoked reflectively, then can rotate and
 * reverse the result. decodeName supplies the method name when a method is not yet cached. All
 * state lives in this singleton's fields, set once in init and then updated without
 * synchronization.
 */
package io.unico.sdk.capture

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Provide the location repository.
 */
internal object HapticProviderLookup :
    () -> LocationRepository {
    /**
     * decodeName reads this table only after the first byte it builds. When the table is null,
     * decodeName derives its first value from the seeds and the offset alone.
     */
    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * Passed as the second argument to the per-character method in decode. It is set by initKeys.
     */
    private var charKey = 0

    // Counters that steer the branches of the decoder and the factory.
    private var decodeCount = 0
    /**
     * Each update takes a value modulo 128, so after the first update these counters stay in
     * 0..127.
     */
    private var decodeStep = 1
    private var invokeCount = 0
    private var invokeStep = 1

    /**
     * This runs on first access of the object, so nameBytes and charKey are set before invoke,
     * create, decode or decodeName can read them.
     */
    init {
        initNameBytes()
        initKeys()
        invokeCount = (invokeStep + 41) % 128
    }

    fun initKeys() {
        charKey = -1739470563
    }

    fun initNameBytes() {
        nameBytes = byteArrayOf()
        nameSeed = 26
    }

    /**
     * Decodes an obfuscated string and stores it in [out].
     */
    private fun decode(text: String?, base: Int, length: Int, shift: Int, reverse: Boolean, out: Array<Any?>) {
        decodeCount = (decodeStep + 31) % 128
        val source: CharArray?
        if (text != null) {
            source = text.toCharArray()
            decodeStep = (decodeCount + 61) % 128
        } else {
            source = null
        }
        // state carries the loop index shared with the reflective helper below. The loop reads
        // state.index on each pass, and no line in the loop assigns it.
        val state = CharShiftState()
        var chars = CharArray(length)
        state.index = 0
        while (true) {
            val position = state.index
            if (position >= length) {
                break
            }
            decodeStep = (decodeCount + 51) % 128
            state.current = source!![position]
            // First step for each character: offset the source code unit by base, truncated to 16
            // bits by toChar. For example, base 3 turns code 65 into 68.
            val c = (base + state.current.code).toChar()
            chars[position] = c
            val key = charKey
            // Second step: the reflected method receives the shifted code and charKey. It is
            // invoked with a null receiver, as a static method, and its Char result replaces the
            // shifted value in chars.
            val value = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = key
                args[0] = c.code
                // find returns null until a method for this id is available. Only then is load
                // called, with a name from decodeName and the (Int, Int) signature.
                var method = MethodCache.find(-249410985)
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val i3 = 3395 - elapsedRealtime.sign
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val c1 = (globalActionKeyTimeout.sign - 1).toChar()
                    val globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout()
                    val i4 = 47 - globalActionKeyTimeout1.sign
                    val b: Byte = 0
                    val b1 = b
                    val name = decodeName(b.toInt(), b1.toShort(), (b1 - 1).toByte())
                    method = MethodCache.load(
                        i3, c1, i4, -964750466, false, name,
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException. Rethrowing its
                // cause lets callers see the helper's own exception, while errors raised before
                // invocation pass through unchanged.
                throw e.cause ?: e
            }
            chars[position] = value
            // Called with state in both slots after each character. It is the only step in the
            // loop that can move state.index forward.
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = state
                args[0] = state
                var method = MethodCache.find(-1029501799)
                if (method == null) {
                    val i3 = View.getDefaultSize(0, 0) + 5611
                    val c1 = (Gravity.getAbsoluteGravity(0, 0) + 53196).toChar()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    method = MethodCache.load(
                        i3, c1, globalActionKeyTimeout.sign + 40, -167881296, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Rotates left by shift, moving the first shift chars to the end. With length 5 and shift
        // 2, abcde becomes cdeab. shift must not exceed length, or arraycopy throws
        // IndexOutOfBoundsException.
        if (shift > 0) {
            decodeCount = (decodeStep + 21) % 128
            state.shift = shift
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
            System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
        }
        // Reversal runs after any rotation. With shift 2 and reverse true, abcde ends as baedc.
        if (reverse) {
            decodeCount = (decodeStep + 47) % 128
            val reversed = CharArray(length)
            state.index = 0
            while (true) {
                val position = state.index
                if (position >= length) {
                    // chars is switched to the reversed copy only when the loop ends, so reads
                    // inside the loop always see the rotated text.
                    chars = reversed
                    break
                }
                reversed[position] = chars[length - position - 1]
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = MethodCache.find(-1029501799)
                    if (method == null) {
                        method = MethodCache.load(
                            5611 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            (53196 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                            41 - Gravity.getAbsoluteGravity(0, 0), -167881296, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // The result is delivered through out[0] because the function returns nothing, and callers
        // cast it to String.
        out[0] = String(chars)
    }

    /**
     * invokeStep is never reassigned in this object, so it stays 1. That makes i 24, which is
     * even, so the call returns create(). invokeCount records i modulo 128.
     */
    override fun invoke(): LocationRepository {
        val i = invokeStep + 23
        invokeCount = i % 128
        if (i % 2 != 0) {
            create()
            throw NullPointerException()
        }
        return create()
    }

    /**
     * The data source is resolved on every call rather than cached.
     */
    fun create(): LocationRepository {
        val dataSource = ServiceLocator.resolve(LocationDataSource::class)
        if (dataSource != null) {
            // The cast is checked, so a registered object of another type fails with
            // ClassCastException.
            return DefaultLocationRepository(dataSource as LocationDataSource)
        }
        // The error message starts with the missing type's simple name and continues with the
        // decoded text placed in out[0].
        val builder = StringBuilder()
            .append(LocationDataSource::class.simpleName)
        val i = ExpandableListView.getPackedPositionGroup(0L) + 186
        val i1 = 28 - (ViewConfiguration.getFadingEdgeLength() shr 16)
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val i2 = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19
        val out = arrayOfNulls<Any>(1)
        decode("", i, i1, i2, false, out)
        throw NotImplementedError(builder.append(out[0] as String).toString())
    }

    /**
     * Builds a method name from the seeds and [nameBytes].
     */
    private fun decodeName(valueSeed: Int, sizeSeed: Short, offsetSeed: Byte): String {
        // With the seeds passed from decode, (0, 0, -1), offset is 3 and last is 0. result
        // therefore has one byte, and the loop returns on its first pass without reading
        // nameBytes.
        var offset = offsetSeed + 4
        var value = valueSeed * 4 + 121
        val bytes = nameBytes
        // sizeSeed times 3 is the last index, so result holds last + 1 bytes. A negative sizeSeed
        // makes ByteArray throw NegativeArraySizeException.
        val last = sizeSeed * 3
        val result = ByteArray(last + 1)
        // Starts at -1 because the loop increments before writing, so the first byte lands at
        // index 0.
        var position = -1
        if (bytes == null) {
            value = -value + offset
            position = -1
        }
        while (true) {
            position++
            result[position] = value.toByte()
            offset++
            if (position == last) {
                return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
            }
            // Each later byte subtracts the next nameBytes entry from the running value. bytes!!
            // throws if nameBytes is null and more than one byte is needed.
            value = -bytes!![offset] + value
        }
    }
}
