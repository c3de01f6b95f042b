/*
 * Supplies the capture service as a zero-argument function. Invoking the singleton asks
 * ServiceRegistry for a CaptureServiceImpl and returns it cast to that type. When the registry has
 * none, it throws NotImplementedError whose message is the class's simple name followed by text
 * built by decodeString. decodeString produces that text one char per cursor step, fetching three
 * helper methods by numeric id from MethodCache and loading any that are missing under names built
 * by decryptString. The init block must run initKeyBytes and initCharTable before any lookup,
 * because both decoders read the key bytes, char table and long key those methods set.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Singleton zero-argument function that fits wherever a () -> CaptureService is expected; every
 * call shares the counters below on this one instance.
 */
internal object ReflectiveServiceLookup : Lambda<CaptureService>(0), Function0<CaptureService> {
    /**
     * Bytes that decryptString adds to its running value. Their count also feeds the name built
     * for the value helper.
     */
    private var keyBytes: ByteArray? = null
    /**
     * Only its low two bits are used: 165 and 3 gives 1, which becomes the start and key shift for
     * the char-lookup helper's name.
     */
    private var keyOffset = 0
    /**
     * decodeSeed and decodeState are modulo-128 counters that hand off to each other in
     * decodeString. The parity of each new step picks which branch computes a char.
     */
    private var decodeSeed = 0
    private var decodeState = 0
    /**
     * stateX and stateY are rewritten on every invoke and resolveService call, and % 128 keeps
     * each value in 0..127.
     */
    private var stateX = 0
    private var stateY = 0
    /**
     * Source chars read at a position derived from the offset and the cursor. The char-lookup
     * helper turns each one into a Long.
     */
    private var charTable: CharArray = CharArray(0)
    /**
     * Passed unchanged as the third argument to the value helper for every char.
     */
    private var longKey = 0L

    init {
        initKeyBytes()
        decodeSeed = 0
        decodeState = 1
        stateX = 0
        stateY = 1
        initCharTable()
        // With stateY set to 1 just above, stateX starts at 78, so the first invoke computes step
        // 145.
        stateX = (stateY + 77) % 128
    }

    /**
     * Empties the char table and sets the long key that decodeString passes for every char.
     */
    fun initCharTable() {
        charTable = CharArray(0)
        longKey = -7332492948997840082L
    }

    /**
     * Sets the key bytes read by decryptString and the offset whose low bits shape one helper
     * name.
     */
    fun initKeyBytes() {
        keyBytes = ByteArray(0)
        keyOffset = 165
    }

    override fun invoke(): CaptureService {
        // On the first call the step is 78 + 67 = 145, which is odd, so the else branch runs and
        // stateY becomes 17.
        val step = stateX + 67
        stateY = step % 128
        val service: CaptureService
        if (step % 2 == 0) {
            service = resolveService()
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val unused = 14 / 0
        } else {
            service = resolveService()
        }
        // On the first call resolveService leaves stateX at 116, so stateY becomes 185 % 128 = 57.
        stateY = (stateX + 69) % 128
        return service
    }

    fun resolveService(): CaptureService {
        // The registry is queried by the implementation class. A null result means nothing is
        // registered, and control falls through to the error path.
        val service = ServiceRegistry.resolve(CaptureServiceImpl::class)
        if (service != null) {
            val state = stateY
            val step = state + 47
            stateX = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // If the registry returns an object of another type, this cast throws
            // ClassCastException.
            val result = service as CaptureServiceImpl
            stateX = (state + 99) % 128
            return result
        }
        // simpleName is nullable, and a null would print as "null" in the message template.
        val name = CaptureServiceImpl::class.simpleName
        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
        val decoded = arrayOfNulls<Any>(1)
        // Offset is 104 because Color.green(0) is 0. The length is 27 minus the sign of the packed
        // position. The key char is 21112 less the window touch slop shifted right by 8.
        decodeString(
            Color.green(0) + 104,
            27 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
            (21112 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
            decoded
        )
        // decodeString fills decoded[0] or throws, so the cast reads a value it stored.
        throw NotImplementedError("$name${decoded[0] as String}")
    }

    // Decodes a string from the char table through reflectively loaded helpers and stores it in result[0].
    private fun decodeString(offset: Int, length: Int, key: Char, result: Array<Any?>) {
        try {
            // The cursor's position drives both loops. Each pass ends only if the advance helper
            // moves the position forward.
            val cursor = DecodeCursor()
            // Holds one Long per output char until the second pass narrows them.
            val values = LongArray(length)
            cursor.position = 0
            while (true) {
                val index = cursor.position
                if (index >= length) {
                    break
                }
                // Both branches fetch the same three helpers by the same ids. They differ in how
                // the char-table index and the fallback load arguments are formed.
                val step = decodeSeed + 105
                decodeState = step % 128
                when (step % 2) {
                    0 -> {
                        val source = charTable[offset % index]
                        // A helper is looked up by numeric id first. It is loaded through
                        // loadMethod, with a name from decryptString and the listed parameter
                        // types, only when the cache returns null.
                        var charLookup: Any? = MethodCache.getCachedMethod(-1726319290)
                        if (charLookup == null) {
                            val shift = (keyOffset and 3).toByte()
                            val half = (shift - 1).toByte()
                            charLookup = MethodCache.loadMethod(
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 3903,
                                View.getDefaultSize(0, 0).toChar(),
                                49 - View.getDefaultSize(0, 0),
                                -1371067281, false, decryptString(shift.toInt(), half, half.toShort()),
                                arrayOf<Class<*>>(Integer.TYPE)
                            )
                        }
                        val charValue = (charLookup as Method).invoke(null, source.code) as Long
                        val position = cursor.position.toLong()
                        val currentKey = longKey
                        var valueLookup: Any? = MethodCache.getCachedMethod(483691620)
                        if (valueLookup == null) {
                            val shift = keyBytes!!.size.toByte()
                            val half = (shift - 4).toByte()
                            valueLookup = MethodCache.loadMethod(
                                3803 - TextUtils.indexOf("", ""),
                                TextUtils.getOffsetBefore("", 0).toChar(),
                                43 - View.resolveSizeAndState(0, 0, 0),
                                730453325, false, decryptString(shift.toInt(), half, half.toShort()),
                                arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                            )
                        }
                        // The value helper combines the char's Long, the current position, longKey
                        // and the key char into the Long stored at this index.
                        values[index] = (valueLookup as Method).invoke(null, charValue, position, currentKey, key.code) as Long
                        var advance: Any? = MethodCache.getCachedMethod(1690502892)
                        if (advance == null) {
                            val shift: Byte = 0
                            val half: Byte = shift
                            advance = MethodCache.loadMethod(
                                (KeyEvent.getMaxKeyCode() shr 16) + 4298,
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                81 - TextUtils.indexOf("", '0', 0),
                                1402888133, false, decryptString(shift.toInt(), half, half.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advance as Method).invoke(null, cursor, cursor)
                    }
                    else -> {
                        // The source char is taken at offset plus the current cursor position.
                        val source = charTable[offset + index]
                        var charLookup: Any? = MethodCache.getCachedMethod(-1726319290)
                        if (charLookup == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val shift = (keyOffset and 3).toByte()
                            val half = (shift - 1).toByte()
                            charLookup = MethodCache.loadMethod(
                                3903 - (ViewConfiguration.getEdgeSlop() shr 16),
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                                -16777167 - Color.rgb(0, 0, 0),
                                -1371067281, false, decryptString(shift.toInt(), half, half.toShort()),
                                arrayOf<Class<*>>(Integer.TYPE)
                            )
                        }
                        val charValue = (charLookup as Method).invoke(null, source.code) as Long
                        val position = cursor.position.toLong()
                        val currentKey = longKey
                        var valueLookup: Any? = MethodCache.getCachedMethod(483691620)
                        if (valueLookup == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val shift = keyBytes!!.size.toByte()
                            val half = (shift - 4).toByte()
                            valueLookup = MethodCache.loadMethod(
                                TextUtils.getOffsetAfter("", 0) + 3803,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 44,
                                730453325, false, decryptString(shift.toInt(), half, half.toShort()),
                                arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                            )
                        }
                        values[index] = (valueLookup as Method).invoke(null, charValue, position, currentKey, key.code) as Long
                        var advance: Any? = MethodCache.getCachedMethod(1690502892)
                        if (advance == null) {
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val shift: Byte = 0
                            val half: Byte = shift
                            advance = MethodCache.loadMethod(
                                4297 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                                (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 81,
                                1402888133, false, decryptString(shift.toInt(), half, half.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advance as Method).invoke(null, cursor, cursor)
                    }
                }
            }
            // The second pass narrows each Long to a char by keeping its low 16 bits. For example,
            // 65601 becomes 65.
            val chars = CharArray(length)
            cursor.position = 0
            while (true) {
                val index = cursor.position
                if (index >= length) {
                    break
                }
                chars[index] = values[index].toInt().toChar()
                var advance: Any? = MethodCache.getCachedMethod(1690502892)
                if (advance == null) {
                    val friction = ViewConfiguration.getScrollFriction()
                    val shift: Byte = 0
                    val half: Byte = shift
                    advance = MethodCache.loadMethod(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 4298,
                        ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 1).toChar(),
                        View.resolveSize(0, 0) + 82,
                        1402888133, false, decryptString(shift.toInt(), half, half.toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, cursor, cursor)
                // The seed is re-derived after every char so the next decode starts from a new
                // parity.
                decodeSeed = (decodeState + 45) % 128
            }
            val decoded = String(chars)
            decodeSeed = (decodeState + 13) % 128
            // The caller reads the decoded text from result[0], which serves as an out-parameter.
            result[0] = decoded
        } catch (failure: Throwable) {
            // Reflective failures surface their underlying cause.
            throw failure.cause ?: failure
        }
    }

    // Builds a string from a start value and running offsets taken from the key bytes.
    private fun decryptString(start: Int, keyShift: Byte, halfLength: Short): String {
        // Output length is twice halfLength plus one. For example, halfLength 1 gives 3 chars.
        val length = halfLength * 2 + 1
        // keyShift moves the first key byte read. keyShift 1 starts keyIndex at 1, so the first
        // byte read is at index 2.
        var keyIndex = 3 - keyShift * 2
        val bytes = keyBytes
        // The first char is (start + 112) and 0xff. With length 1, the method returns before
        // reading any key byte.
        var value = start + 112
        val array = CharArray(length)
        // Without key bytes, the starting value is shifted by the output length.
        if (bytes == null) {
            value += length
        }
        var i = 0
        while (true) {
            val next = i + 1
            // Only the low 8 bits are kept, so adding signed key bytes wraps the same way as
            // adding unsigned bytes modulo 256.
            array[i] = (value and 0xff).toChar()
            // keyIndex is incremented before each read, so bytes are consumed at consecutive
            // indices.
            keyIndex++
            if (next == length) {
                return String(array)
            }
            // Each later char is the previous running value plus the next key byte. For example,
            // with keyShift 1 and halfLength 1, the second and third chars add bytes 2 and 3.
            value += bytes!![keyIndex]
            i = next
        }
    }
}
