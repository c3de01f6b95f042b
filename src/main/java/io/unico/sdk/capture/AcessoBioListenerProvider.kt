/*
 * Supplies the AcessoBioListener that PackageRequestHandler resolves lazily: invoking the object
 * calls create, which returns the instance registered in ServiceRegistry for that interface. When
 * nothing is registered, create joins the interface name with a string from decode and throws
 * NotImplementedError. decode slices the encodedChars table and can pass each char through static
 * methods found through MethodCache, with names built by methodName from nameBytes, before
 * rotating, reversing and shifting the slice. The counter fields are mutable state shared by all
 * calls, with no locking.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Implementing the function type () -> AcessoBioListener lets the object be passed straight to
 * lazy().
 */
internal object AcessoBioListenerProvider : () -> RequestContract.AcessoBioListener {

    /**
     * Byte steps that methodName adds up; initNameBytes sets them to an empty array.
     */
    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * Source table that decode slices; when non-null, decode first maps every char through a
     * reflected method.
     */
    private var encodedChars: CharArray? = null
    /**
     * decodeCounterA and decodeCounterB are rolled modulo 128 inside decode, and their parity
     * picks branches there.
     */
    private var decodeCounterA = 0
    private var decodeCounterB = 0
    /**
     * invokeCounterA and invokeCounterB are read only to update each other, so no returned value
     * depends on them.
     */
    private var invokeCounterA = 0
    private var invokeCounterB = 0

    init {
        initNameBytes()
        decodeCounterA = 0
        decodeCounterB = 1
        invokeCounterA = 0
        invokeCounterB = 1
        resetEncodedChars()
        // After the seeding above, this gives (1 + 105) % 128 = 106.
        invokeCounterA = (invokeCounterB + 105) % 128
    }

    fun resetEncodedChars() {
        encodedChars = charArrayOf()
    }

    fun initNameBytes() {
        nameBytes = byteArrayOf()
        nameSeed = 218
    }

    /**
     * The listener comes only from create; the counter updates around the call do not change it.
     */
    override fun invoke(): RequestContract.AcessoBioListener {
        invokeCounterB = (invokeCounterA + 93) % 128
        val listener = create()
        invokeCounterB = (invokeCounterA + 95) % 128
        return listener
    }

    fun create(): RequestContract.AcessoBioListener {
        invokeCounterB = (invokeCounterA + 113) % 128
        // A non-null registry entry is cast and returned, so the fallback below runs only when
        // nothing is registered.
        val service = ServiceRegistry.get(RequestContract.AcessoBioListener::class)
        if (service != null) {
            val listener = service as RequestContract.AcessoBioListener
            invokeCounterB = (invokeCounterA + 91) % 128
            return listener
        }
        // The fallback never returns normally: it builds a message from the interface name plus
        // the decoded suffix and throws.
        val type = RequestContract.AcessoBioListener::class.java
        val builder = StringBuilder()
        builder.append(type.name)
        val out = arrayOfNulls<Any>(1)
        decode(intArrayOf(), false, "", out)
        builder.append(out[0] as String)
        throw NotImplementedError(builder.toString())
    }

    // Decodes an encoded string and stores the result in out[0].
    private fun decode(params: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
        var maskBytes: ByteArray? = null
        // With decodeCounterA at 0, step is 67, which is odd, so decodeCounterB becomes 67 and the
        // method continues; an even step throws before any decoding.
        val step = decodeCounterA + 67
        var next = step % 128
        decodeCounterB = next
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // Mask bytes choose, position by position, which of two char methods the masked pass
        // applies.
        if (mask != null) {
            next += 111
            decodeCounterA = next % 128
            maskBytes = mask.toByteArray(charset(""))
        }
        val cursor = IndexHolder()
        // params holds, in order, the slice start, the slice length, a shift subtracted from each
        // char and a rotation amount.
        val start = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        var table = encodedChars
        val intType = Int::class.javaPrimitiveType
        // The mapped chars go into a new local array, so encodedChars itself stays unchanged
        // between calls.
        if (table != null) {
            val size = table.size
            val decoded = CharArray(size)
            for (i in 0 until size) {
                val encoded = table[i]
                decoded[i] = try {
                    var method = MethodCache.find(432053339)
                    if (method == null) {
                        val first = (ViewConfiguration.getTouchSlop() shr 8) + 1953
                        val minVolume = AudioTrack.getMinVolume()
                        val second = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                        val third = 38 - (ViewConfiguration.getTapTimeout() shr 16)
                        method = MethodCache.load(
                            first, second, third, 782091634, false,
                            methodName(56, 0, 0), arrayOf<Class<*>?>(intType)
                        )
                    }
                    (method as Method).invoke(null, encoded.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the callee's exception, so its cause is rethrown instead of
                    // the wrapper.
                    throw unwrap(e)
                }
            }
            table = decoded
        }
        // Copies table[start until start + length] into a working array.
        var chars = CharArray(length)
        System.arraycopy(table, start, chars, 0, length)
        // Each output char is computed from the current input char and the previous output char,
        // so every result depends on those before it.
        if (maskBytes != null) {
            val masked = CharArray(length)
            cursor.index = 0
            var previous = '\u0000'
            while (true) {
                val position = cursor.index
                if (position >= length) {
                    chars = masked
                    break
                }
                val branch = decodeCounterA + 97
                decodeCounterB = branch % 128
                // An even branch value selects the first method where the mask byte is 0; an odd
                // value selects it where the byte is 1.
                if (if (branch % 2 == 0) maskBytes[position] == 0.toByte() else maskBytes[position] == 1.toByte()) {
                    val current = chars[position]
                    masked[position] = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = previous.code
                        args[0] = current.code
                        var method = MethodCache.find(1683182008)
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val first = 3594 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val second = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                            val third = 55 - (ViewConfiguration.getEdgeSlop() shr 16)
                            method = MethodCache.load(
                                first, second, third, 1393428625, false,
                                methodName(0, 0, 0), arrayOf<Class<*>?>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw unwrap(e)
                    }
                } else {
                    val current = chars[position]
                    masked[position] = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = previous.code
                        args[0] = current.code
                        var method = MethodCache.find(1834798806)
                        if (method == null) {
                            val first = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 2261
                            val second = (26353 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                            val third = Color.alpha(0) + 36
                            method = MethodCache.load(
                                first, second, third, 1510053887, false,
                                methodName(55, 0, 0), arrayOf<Class<*>?>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw unwrap(e)
                    }
                }
                // The loop has no other increment of cursor.index, so its progress depends on the
                // reflected call that receives cursor.
                previous = masked[cursor.index]
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = MethodCache.find(-889310967)
                    if (method == null) {
                        val first = ExpandableListView.getPackedPositionChild(0L) + 3847
                        val second = (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                        val third = View.getDefaultSize(0, 0) + 57
                        method = MethodCache.load(
                            first, second, third, -39622624, false,
                            methodName(49, 0, 0), arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw unwrap(e)
                }
            }
        }
        // The parity of branch picks one of two ways to move the chars; in the even case, length 5
        // and rotation 2 turn "abcde" into "cdeab".
        if (rotation > 0) {
            val branch = decodeCounterB + 63
            decodeCounterA = branch % 128
            if (branch % 2 != 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length % rotation
                System.arraycopy(copy, 1, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            } else {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
        }
        // Writes chars in reverse order; "abc" becomes "cba".
        if (reverse) {
            decodeCounterB = (decodeCounterA + 61) % 128
            val reversed = CharArray(length)
            cursor.index = 0
            while (true) {
                var position = cursor.index
                if (position >= length) {
                    break
                }
                reversed[position] = chars[length - position - 1]
                position++
                cursor.index = position
            }
            chars = reversed
        }
        // params[2] is the same value as shift, so with shift 3 each 'd' becomes 'a'.
        if (shift > 0) {
            cursor.index = 0
            while (true) {
                var position = cursor.index
                if (position >= length) {
                    break
                }
                chars[position] = chars[position] - params[2]
                position++
                cursor.index = position
            }
        }
        // The method returns nothing, so the caller reads the decoded string from out[0].
        out[0] = String(chars)
    }

    // Reflection failures surface their underlying cause when there is one.
    private fun unwrap(e: Throwable): Throwable = e.cause ?: e

    // Builds the name of a reflectively loaded method from nameBytes.
    private fun methodName(first: Byte, second: Byte, third: Int): String {
        // With second and third both 0, position starts at 4 and size is 1, so the loop returns
        // after writing only 122 - first and never reads source.
        var position = 4 - second * 4
        val size = third * 4 + 1
        val source = nameBytes
        var value = 122 - first
        val result = ByteArray(size)
        var written: Int
        // Only when source is null is the starting position added to value before anything is
        // written.
        if (source == null) {
            val current = position
            position++
            value += current
            written = 0
        } else {
            written = 0
        }
        // Each pass writes the running value as one byte, then adds the next source byte;
        // ISO-8859-1 turns each byte into exactly one char.
        while (true) {
            val nextWritten = written + 1
            result[written] = value.toByte()
            if (nextWritten == size) {
                return String(result, Charsets.ISO_8859_1)
            }
            val step = source!![position]
            position++
            value += step
            written = nextWritten
        }
    }
}
