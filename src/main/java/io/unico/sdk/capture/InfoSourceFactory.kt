/*
 * Supplies the InfoSource that InfoRepository resolves lazily: invoke returns the instance
 * registered with ServiceLocator or else throws NotImplementedError. decode rebuilds text from
 * cipherTable in stages. It maps every table character through a reflected method, copies a slice,
 * and may then chain it with a mask, rotate it, reverse it and shift it down. Each reflected
 * method is first looked up in MethodCache; only on a miss is it loaded, with a name built by
 * methodName from encodedNameBytes.
 */
package io.unico.sdk.capture

import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal object InfoSourceFactory : () -> InfoSource {

    // Encoded bytes from which reflective method names are built.
    private val encodedNameBytes: ByteArray? = byteArrayOf()
    /**
     * Used only in decode, where 179 and 5 gives 1 (179 is binary 10110011), so the third
     * reflected name is built with base 1 and start and count 0.
     */
    private val nameOffset = 179

    // Character table that encoded strings are decoded from.
    private val cipherTable: CharArray? = charArrayOf()

    /**
     * Returns the registered instance unchanged. When this call throws inside a Kotlin lazy
     * delegate, the value stays uninitialized and the next access runs it again.
     */
    override fun invoke(): InfoSource {
        val instance = ServiceLocator.resolve(InfoSource::class)
        if (instance != null) {
            return instance as InfoSource
        }
        val type = InfoSource::class.java
        val builder = StringBuilder()
        builder.append(type.name)
        builder.append(decode(intArrayOf(), false, ""))
        throw NotImplementedError(builder.toString())
    }

    // Decodes a string from the character table: params hold offset, length, shift and rotation.
    private fun decode(params: IntArray, reverse: Boolean, mask: String?): String {
        val flags = mask?.toByteArray(charset(""))
        val cursor = CipherCursor()
        val offset = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        var table = cipherTable
        val intType = Int::class.java
        if (table != null) {
            val mapped = CharArray(table.size)
            // The whole table is mapped on every call, with one reflective invocation per
            // character, before any slice is taken.
            for (i in table.indices) {
                mapped[i] = try {
                    val args = arrayOf<Any?>(table[i].code)
                    var method = MethodCache.lookup(432053339)
                    if (method == null) {
                        val id = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1953
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val key = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                        val size = 86 - AndroidCharacter.getMirror('0').code
                        method = MethodCache.load(
                            id, key, size, 782091634, false,
                            methodName(0, 0, 0), arrayOf<Class<*>>(intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException, so rethrowing the
                    // cause surfaces the exception the target method threw.
                    throw e.cause ?: e
                }
            }
            table = mapped
        }
        var chars = CharArray(length)
        // The slice covers length chars starting at offset. If offset + length goes past the
        // table, arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(table, offset, chars, 0, length)
        if (flags != null) {
            val decoded = CharArray(length)
            cursor.position = 0
            var previous = '\u0000'
            while (cursor.position < length) {
                val index = cursor.position
                val current = chars[index]
                decoded[index] = try {
                    val args = arrayOf<Any?>(current.code, previous.code)
                    if (flags[index].toInt() == 1) {
                        var method = MethodCache.lookup(1683182008)
                        if (method == null) {
                            val id = 3593 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                            val key = (android.os.Process.myTid() shr 22).toChar()
                            // makeMeasureSpec(0, 0) is 0, so size is 55. In the other branch,
                            // indexOf of two empty strings is 0, giving size 36.
                            val size = 55 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            method = MethodCache.load(
                                id, key, size, 1393428625, false,
                                methodName(56, 0, 0), arrayOf<Class<*>>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } else {
                        var method = MethodCache.lookup(1834798806)
                        if (method == null) {
                            val id = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 2261
                            val key = ((ViewConfiguration.getScrollBarSize() shr 8) + 26354).toChar()
                            val size = TextUtils.indexOf("", "") + 36
                            val base = (nameOffset and 5).toByte()
                            val start = (base - 1).toByte()
                            method = MethodCache.load(
                                id, key, size, 1510053887, false,
                                methodName(base.toInt(), start.toInt(), start.toInt()),
                                arrayOf<Class<*>>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    }
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The decoded char, not the input char, becomes the next predecessor, so each
                // output depends on the whole chain before it.
                previous = decoded[cursor.position]
                try {
                    // cursor.position is moved only by this reflected call, which receives the
                    // cursor twice. The loop ends only if that call moves the position forward.
                    var method = MethodCache.lookup(-889310967)
                    if (method == null) {
                        val id = TextUtils.indexOf("", "", 0) + 3846
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val key = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                        val size = 57 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        method = MethodCache.load(
                            id, key, size, -39622624, false,
                            methodName(7, 0, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = decoded
        }
        // Moves the first rotation chars to the end: with length 5 and rotation 2, ABCDE becomes
        // CDEAB. rotation must not exceed length.
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }
        if (reverse) {
            val reversed = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                reversed[index] = chars[length - index - 1]
                cursor.position = index + 1
            }
            chars = reversed
        }
        // Runs last, after rotation and reversal. For example, shift 3 turns 'D' (68) into 'A'
        // (65).
        if (shift > 0) {
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                chars[index] = (chars[index].code - params[2]).toChar()
                cursor.position = index + 1
            }
        }
        return String(chars)
    }

    // Builds a reflective method name from the encoded byte table.
    private fun methodName(base: Int, start: Int, count: Int): String {
        // Produces count * 4 + 1 bytes. Every call in decode passes count 0, which yields one byte
        // whose value is base + 66 when the table is non-null.
        val length = count * 4 + 1
        val data = encodedNameBytes
        // index is incremented before each byte is produced, so table reads begin at position 4 -
        // 3 * start.
        var index = 3 - start * 3
        var value = base + 66
        val out = ByteArray(length)
        var written = 0
        if (data == null) {
            value = -value + index
        }
        while (true) {
            index++
            out[written] = value.toByte()
            written++
            if (written == length) {
                return String(out, Charsets.ISO_8859_1)
            }
            // Each later byte is the running value minus the next table entry, kept to its low 8
            // bits by toByte. ISO-8859-1 then maps each byte to exactly one char.
            value = -data!![index] + value
        }
    }
}
