/*
 * Supplies the LocationDataSource factory that is registered with ServiceLocator. create resolves
 * a LocationManager and a Geocoder and wraps them in DeviceLocationDataSource. If either is
 * missing, it throws NotImplementedError naming whichever is missing first. The message suffix
 * comes from decode, which processes its input two characters at a time. Each pair goes through
 * sixteen rounds, and each round combines two reflective calls, fetched from MethodCache by
 * numeric id, with the four key characters. decodeName supplies method names when a cached method
 * is missing. Keys and the name table are set once in init, and the counters are shared,
 * unsynchronized fields updated on every call.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.location.LocationManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Provide the location data source.
 */
internal object LocationBundleProvider :
    () -> LocationDataSource {
    /**
     * decodeName reads this table only when it needs more than one byte. It is set by
     * initNameBytes.
     */
    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * decode uses the four key characters in pairs: key0 and key1 in the first half of each round,
     * key2 and key3 in the second.
     */
    private var key3 = '\u0000'
    private var key1 = '\u0000'
    private var key0 = '\u0000'
    private var key2 = '\u0000'

    // Counters that steer the branches of the decoder and the factory.
    private var decodeCount = 0
    private var decodeStep = 1
    private var invokeCount = 0
    private var invokeStep = 1

    /**
     * init fills nameBytes and the keys before any other member of the object can run.
     */
    init {
        initNameBytes()
        initKeys()
        invokeStep = (invokeCount + 41) % 128
    }

    fun initKeys() {
        key2 = '\u77b4'
        key3 = '\u9d89'
        key0 = '\u237f'
        key1 = '\u49ae'
    }

    fun initNameBytes() {
        nameBytes = byteArrayOf()
        nameSeed = 222
    }

    /**
     * Decodes an obfuscated string two characters at a time and stores it in [out].
     */
    private fun decode(text: String?, length: Int, out: Array<Any?>) {
        decodeCount = (decodeStep + 79) % 128
        // A null text becomes a null array, so source!! below throws NullPointerException. Callers
        // must pass a string.
        val source = text?.toCharArray()
        val state = BlockDecodeState()
        // The output has the same size as the input. length only trims it at the end and must not
        // exceed that size, or the String constructor throws.
        val chars = CharArray(source!!.size)
        state.index = 0
        // One pair buffer is reused for every block, and each half round rewrites one of its two
        // slots.
        val pair = CharArray(2)
        while (true) {
            val position = state.index
            if (position >= source.size) {
                break
            }
            pair[0] = source[position]
            // Two chars are read per block, so the input size must be even or this index runs past
            // the end.
            pair[1] = source[position + 1]
            // sum starts at 58224 and drops by 40503 after each of the 16 rounds, ending at 58224
            // - 16 * 40503 = -589824. It is a plain Int, so it goes negative rather than wrapping
            // at 16 bits.
            var sum = 58224
            var round = 0
            while (round < 16) {
                decodeStep = (decodeCount + 33) % 128
                val c = pair[1]
                val c1 = pair[0]
                // Mixes the first char with sum and with a value derived from key0. key0 is XORed
                // with the long constant, and toInt().toChar() keeps only the low 16 bits before
                // the addition.
                val i4 = (c1.code + sum) xor
                    ((c1.code shl 4) + (key0.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                // ushr 5 on a char code in 0..65535 yields a value in 0..2047.
                val i5 = c1.code ushr 5
                val k1 = key1
                val intType = Int::class.java
                // The reflected helper takes the second char, the two mixed values and key1. Its
                // Char result replaces pair[1] before the second half reads it.
                val value = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = k1.code
                    args[2] = i5
                    args[1] = i4
                    args[0] = c.code
                    // Both halves look up the same id, so once a Method is cached it serves every
                    // call. Each load branch passes a name from decodeName and four Int parameter
                    // types.
                    var method = MethodCache.find(32562426)
                    if (method == null) {
                        val i6 = TextUtils.indexOf("", "", 0, 0) + 4818
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val c3 = (1 - zoomControlsTimeout.sign).toChar()
                        val i7 = 35 - ImageFormat.getBitsPerPixel(0)
                        val b: Byte = 0
                        val b1 = (b - 1).toByte()
                        method = MethodCache.load(
                            i6, c3, i7, 917341651, false,
                            decodeName(b.toInt(), b1.toShort(), (b1 + 1).toByte()),
                            arrayOf<Class<*>>(intType, intType, intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Unwraps InvocationTargetException so that the helper's own exception reaches
                    // the caller.
                    throw e.cause ?: e
                }
                pair[1] = value
                val c3 = pair[0]
                // Second half: the same mixing runs on the new pair[1], now with key2 and key3,
                // and the result updates pair[0].
                val i6 = (value.code + sum) xor
                    ((value.code shl 4) + (key2.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                val i7 = value.code ushr 5
                val c4 = key3
                val value1 = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = c4.code
                    args[2] = i7
                    args[1] = i6
                    args[0] = c3.code
                    var method = MethodCache.find(32562426)
                    if (method == null) {
                        val i8 = KeyEvent.getDeadChar(0, 0) + 4818
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val c5 = (packedPositionForChild.sign + 1).toChar()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val i9 = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 36
                        val b: Byte = 0
                        val b1 = (b - 1).toByte()
                        method = MethodCache.load(
                            i8, c5, i9, 917341651, false,
                            decodeName(b.toInt(), b1.toShort(), (b1 + 1).toByte()),
                            arrayOf<Class<*>>(intType, intType, intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[0] = value1
                sum -= 40503
                round++
            }
            // The finished pair is written at state.index, the same index the block was read from.
            val offset = state.index
            chars[offset] = pair[0]
            chars[offset + 1] = pair[1]
            // This call on state follows every block. No other line in the loop changes
            // state.index, so the loop relies on this call to advance.
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = state
                args[0] = state
                var method = MethodCache.find(462203092)
                if (method == null) {
                    val i5 = 4151 - (ViewConfiguration.getEdgeSlop() shr 16)
                    val c = TextUtils.getCapsMode("", 0, 0).toChar()
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val i6 = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 44
                    val b: Byte = 0
                    val b1 = (b - 1).toByte()
                    method = MethodCache.load(
                        i5, c, i6, 751956477, false,
                        decodeName(b.toInt(), b1.toShort(), (-b1).toByte()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Keeps the first length chars. For example, length 28 over 30 decoded chars drops the
        // last two.
        out[0] = String(chars, 0, length)
    }

    /**
     * The counters are updated around create(), and its result is returned unchanged.
     */
    override fun invoke(): LocationDataSource {
        invokeStep = (invokeCount + 113) % 128
        val dataSource = create()
        invokeStep = (invokeCount + 63) % 128
        return dataSource
    }

    /**
     * Dependencies are resolved on every call. LocationManager is checked first, so when both are
     * missing the message names LocationManager.
     */
    fun create(): LocationDataSource {
        val manager = ServiceLocator.resolve(LocationManager::class)
        if (manager != null) {
            val locationManager = manager as LocationManager
            val geocoder = ServiceLocator.resolve(Geocoder::class)
            if (geocoder != null) {
                // Both casts are checked, so a registered factory returning another type fails
                // with ClassCastException.
                return DeviceLocationDataSource(locationManager, geocoder as Geocoder)
            }
            val builder = StringBuilder()
                .append(Geocoder::class.simpleName)
            // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so i is 28 and decode is asked
            // for 28 chars.
            val i = Color.rgb(0, 0, 0) + 16777244
            val out = arrayOfNulls<Any>(1)
            decode("", i, out)
            throw NotImplementedError(builder.append(out[0] as String).toString())
        }
        val builder = StringBuilder()
            .append(LocationManager::class.simpleName)
        // Drawable.resolveOpacity returns its first argument when both arguments are equal, so i
        // is 28 here too.
        val i = Drawable.resolveOpacity(0, 0) + 28
        val out = arrayOfNulls<Any>(1)
        decode("", i, out)
        throw NotImplementedError(builder.append(out[0] as String).toString())
    }

    /**
     * Builds a method name from the seeds and [nameBytes].
     */
    private fun decodeName(sizeSeed: Int, offsetSeed: Short, valueSeed: Byte): String {
        // The call sites pass sizeSeed 0 and offsetSeed -1. So size is 1 and offset is 3, and the
        // loop returns on its first pass without reading nameBytes.
        val size = 1 - sizeSeed * 2
        var value = 68 - valueSeed * 3
        val bytes = nameBytes
        var offset = offsetSeed + 4
        val result = ByteArray(size)
        // Without a table, the first value comes from offset + size instead of from valueSeed.
        if (bytes == null) {
            value = offset + size
        }
        var position = 0
        while (true) {
            // next counts the bytes written so far, and the loop stops when it equals size. A size
            // of 0 makes the first write throw ArrayIndexOutOfBoundsException, and a negative size
            // fails at ByteArray.
            val next = position + 1
            result[position] = value.toByte()
            offset++
            if (next == size) {
                // Masking with 0xff maps each byte to a char code in 0..255 rather than a negative
                // one.
                return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
            }
            // Each later value adds the next table byte to the previous value.
            value = bytes!![offset] + value
            position = next
        }
    }
}
