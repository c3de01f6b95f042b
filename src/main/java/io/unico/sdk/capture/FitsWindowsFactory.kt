/*
 * Builds a CaptureCoordinator around the resolved CaptureController, or throws NotImplementedError
 * with a decoded message. The controller's type and the message builder are passed to a_2.y before
 * the message is decoded. The decoder copies a slice of a mapped character table and can run each
 * char through one of two reflective helpers, chained on the previous output char. It can then
 * rotate, reverse and shift the slice, in that fixed order. The table and name bytes are filled in
 * init, before any call can reach decode.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import androidx.core.graphics.a_2
import java.lang.reflect.Method
import util.MessageFormatter

internal object FitsWindowsFactory : () -> CaptureCoordinator {

    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    private var table: CharArray? = null

    init {
        initNameTable()
        initTable()
    }

    override fun invoke(): CaptureCoordinator {
        return create()
    }

    fun create(): CaptureCoordinator {
        val controller = ServiceLocator.resolve(CaptureController::class)
        if (controller != null) {
            return CaptureCoordinator(controller as CaptureController)
        }
        val type = CaptureController::class.java
        val builder = StringBuilder()
        // The same builder later goes to MessageFormatter.build together with the decoded
        // template.
        a_2.y(type, builder)
        val layout = intArrayOf()
        val out = arrayOfNulls<Any>(1)
        decode(layout, true, "", out)
        throw NotImplementedError(MessageFormatter.build(out[0] as String, builder))
    }

    // Decodes a slice of the table: layout holds offset, length, shift and rotation
    private fun decode(layout: IntArray, reverse: Boolean, s: String?, out: Array<Any?>) {
        // The optional string is read as one ISO-8859-1 byte per char of the slice. A byte of 1
        // picks the first mixing helper and any other value picks the second. A null string skips
        // mixing.
        val flags = s?.toByteArray(charset("ISO-8859-1"))
        val cursor = ByteCursor()
        val offset = layout[0]
        val length = layout[1]
        val shift = layout[2]
        val rotation = layout[3]
        val intType = Int::class.java
        var lookup = table
        if (lookup != null) {
            val size = lookup.size
            val decoded = CharArray(size)
            // As in the delegate decoder, every table char is mapped through a one-int helper
            // before the slice is taken.
            for (index in 0 until size) {
                decoded[index] = try {
                    val method = MethodLoader.cached(432053339) ?: MethodLoader.load(
                        1953 - TextUtils.getOffsetBefore("", 0), (AndroidCharacter.getMirror('0').code - 48).toChar(),
                        TextUtils.indexOf("", "") + 38, 782091634, false, decodeName(-1, 0, 0),
                        arrayOf<Class<*>>(intType)
                    )
                    (method as Method).invoke(null, lookup[index].code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            lookup = decoded
        }
        var chars = CharArray(length)
        // The table must be non-null here: the null check above only skips mapping, and this line
        // throws on a null table.
        System.arraycopy(lookup!!, offset, chars, 0, length)
        if (flags != null) {
            val mixed = CharArray(length)
            cursor.index = 0
            var previous = '\u0000'
            while (cursor.index < length) {
                val index = cursor.index
                if (flags[index].toInt() == 1) {
                    mixed[index] = try {
                        val method = MethodLoader.cached(1683182008) ?: MethodLoader.load(
                            3593 - Color.blue(0), KeyEvent.getDeadChar(0, 0).toChar(),
                            55 - View.getDefaultSize(0, 0), 1393428625, false, decodeName(-1, 56, 0),
                            arrayOf<Class<*>>(intType, intType)
                        )
                        (method as Method).invoke(null, chars[index].code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    mixed[index] = try {
                        val method = MethodLoader.cached(1834798806) ?: run {
                            val value = TypedValue.complexToFloat(0)
                            MethodLoader.load(
                                ExpandableListView.getPackedPositionGroup(0L) + 2261,
                                ((if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1) + 26354).toChar(),
                                36 - View.getDefaultSize(0, 0), 1510053887, false, decodeName(-1, 1, 0),
                                arrayOf<Class<*>>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, chars[index].code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The next char is mixed with this output char, so each result depends on all
                // chars before it in the slice.
                previous = mixed[cursor.index]
                // The loop relies on this call to move cursor.index forward.
                try {
                    val method = MethodLoader.cached(-889310967) ?: run {
                        val volume = AudioTrack.getMinVolume()
                        MethodLoader.load(
                            3846 - View.MeasureSpec.getMode(0), KeyEvent.keyCodeFromString("").toChar(),
                            (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 57, -39622624, false,
                            decodeName(-1, 7, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = mixed
        }
        // This rotates left by rotation. Example: "abcde" with rotation 2 gives split 3, and the
        // result is "cdeab". A rotation larger than length makes split negative and the copy
        // throws.
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }
        // Reversal runs after rotation, so swapping these two steps would give a different string.
        if (reverse) {
            val reversed = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val index = cursor.index
                reversed[index] = chars[length - index - 1]
                cursor.index = index + 1
            }
            chars = reversed
        }
        // Each char is lowered by layout[2], which is the same value as shift. For example, a
        // shift of 3 turns 0x0044 into 0x0041.
        if (shift > 0) {
            cursor.index = 0
            while (cursor.index < length) {
                val index = cursor.index
                chars[index] = (chars[index].code - layout[2]).toChar()
                cursor.index = index + 1
            }
        }
        out[0] = String(chars)
    }

    fun initTable() {
        table = charArrayOf()
    }

    /**
     * Builds a string of 2 * i + 1 bytes. It starts from s1 + 66 and adds the next nameBytes entry
     * for each further byte, with the reading index starting after s + 4. With i = 0 it returns
     * one char without reading nameBytes. If nameBytes is null, the start value becomes index plus
     * count instead.
     */
    private fun decodeName(s: Short, s1: Short, i: Int): String {
        val count = i * 2 + 1
        val bytes = nameBytes
        var index = s + 4
        var value = s1 + 66
        val out = ByteArray(count)
        var pos = 0
        if (bytes == null) {
            value = index + count
        }
        while (true) {
            index++
            val next = pos + 1
            out[pos] = value.toByte()
            if (next == count) {
                return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
            }
            value = bytes!![index] + value
            pos = next
        }
    }

    fun initNameTable() {
        nameBytes = byteArrayOf()
        nameSeed = 11
    }
}
