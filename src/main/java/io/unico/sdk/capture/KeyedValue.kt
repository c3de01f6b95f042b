/*
 * Wraps a nullable Long and exposes it through a getter, a one-entry map, equality, hashing and a
 * string form. Each member also steps the static companion counters, and their fixed parities
 * decide which branch runs. All instances share those counters. The map key and the string prefix
 * come from decrypt. Decrypt walks its input with an XorCursor and two methods found through
 * MethodCache, then puts the text into out[0].
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.core.graphics.a_2

import java.lang.reflect.Method

/**
 * Equality and hashing depend only on storedValue.
 */
class KeyedValue(value: Long?) {
    private val storedValue: Long? = value

    val value: Long?
        get() {
            val counter = flowCounter
            val result = storedValue
            // flowCounter is even, so flowParity stays odd after this step, and the returned value
            // is untouched by it.
            flowParity = (counter + 47) % 128
            return result
        }

    fun toMap(): Map<String, Any?> {
        // flowParity is odd, so i is even and the else branch is taken; flowCounter stays even.
        val i = flowParity + 117
        flowCounter = i % 128
        val decoded: Any?
        if (i % 2 != 0) {
            val key = 58147 - (ViewConfiguration.getTapTimeout() shr 72)
            val out = arrayOfNulls<Any>(1)
            decrypt("", key, out)
            decoded = out[0]
        } else {
            val key = 58147 - (ViewConfiguration.getTapTimeout() shr 16)
            val out = arrayOfNulls<Any>(1)
            decrypt("", key, out)
            decoded = out[0]
        }
        // Both branches end here with the interned decoded key mapped to storedValue, which may be
        // null.
        return mapOf((decoded as String).intern() to storedValue)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Checked before the value comparison so a non-KeyedValue never reaches the smart-cast
        // read of other.storedValue.
        if (other !is KeyedValue) {
            // flowParity is odd, so i is even and the method returns false instead of throwing.
            val i = flowParity + 15
            flowCounter = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }

        // Kotlin's == on boxed Longs compares by value, so two nulls are equal and null never
        // equals a number.
        if (storedValue != other.storedValue) {
            // flowCounter is even, so i is odd and the result is false without a throw.
            val i = flowCounter + 29
            flowParity = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        flowCounter = (flowParity + 51) % 128
        val current = storedValue
        // A null value hashes to 0, which agrees with equals treating two nulls as equal.
        val result = current?.hashCode() ?: 0
        flowParity = (flowCounter + 37) % 128
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val key = Color.red(0) + 58511
        val out = arrayOfNulls<Any>(1)
        decrypt("", key, out)
        // a_2.p receives the builder holding the decoded prefix, the stored value and the closing
        // character, and its return is the string handed back below.
        val s = a_2.p(builder.append((out[0] as String).intern()), storedValue, ')')
        // flowCounter is even, so i1 is odd and no exception is thrown.
        val i1 = flowCounter + 121
        flowParity = i1 % 128
        if (i1 % 2 == 0) {
            throw NullPointerException()
        }
        return s
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        init {
            initNameTable()
        }

        // Counters that drive the branch conditions; their parity never changes.
        private var decryptCounter = 0
        private var decryptParity = 1
        private var flowCounter = 0
        private var flowParity = 1
        /**
         * Combined with a fixed constant and applied to every long the first reflective method
         * returns.
         */
        private var xorKey = 3307803587874630600L

        // Decodes a string constant char by char with an xor key; the result is put into out[0].
        private fun decrypt(encoded: String?, key: Int, out: Array<Any?>) {
            // decryptCounter is even, so decryptParity becomes odd; this later makes i1 odd in the
            // second loop.
            decryptParity = (decryptCounter + 59) % 128
            // A null input fails the cast and throws before any work; an empty input skips both
            // loops.
            val chars = (if (encoded != null) encoded.toCharArray() else null) as CharArray
            // The cursor carries the key and the position that both loops and both reflective
            // methods share.
            val cursor = XorCursor()
            cursor.key = key
            val length = chars.size
            val values = LongArray(length)
            cursor.position = 0
            // Nothing in this loop body assigns cursor.position, so the loop relies on the second
            // reflective call to move it forward.
            while (cursor.position < chars.size) {
                val position = cursor.position
                decryptCounter = (decryptParity + 43) % 128
                val c = chars[position]
                val longValue = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = cursor
                    args[1] = cursor
                    args[0] = c.code
                    // resolve runs only when cached returns null; its arguments come from platform
                    // calls on fixed inputs.
                    var method = MethodCache.cached(513406987)
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val id = 1953 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val tag = ((if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) - 1).toChar()
                        val size = 38 - (ViewConfiguration.getTouchSlop() shr 8)
                        val b: Byte = 0
                        val b1 = (b - 1).toByte()
                        method = MethodCache.resolve(id, tag, size, 700752162, false,
                            decodeName(b, b1.toShort(), (b1 + 1).toByte()),
                            arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps failures of the invoked method in
                    // InvocationTargetException. Rethrowing the cause surfaces the original
                    // exception, or the wrapper itself when it has no cause.
                    throw e.cause ?: e
                }
                // Each raw long is unmasked with xorKey xor the fixed constant before it is
                // stored.
                values[position] = longValue xor (xorKey xor 0x918ac38e54b87c1L)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = MethodCache.cached(540935024)
                    if (method == null) {
                        method = MethodCache.resolve(1795 - Drawable.resolveOpacity(0, 0),
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                            43 - MotionEvent.axisFromString(""), 392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            cursor.position = 0
            // The second pass turns each unmasked long into a char; the position again advances
            // only through the reflective call.
            while (cursor.position < chars.size) {
                val position = cursor.position
                val i1 = decryptCounter + 33
                decryptParity = i1 % 128
                // decryptParity is odd and decryptCounter even, so i1 is odd and this branch,
                // which ends in a throw, is skipped.
                if (i1 % 2 == 0) {
                    result[position] = values[position].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        val method = MethodCache.cached(540935024)
                            ?: MethodCache.resolve(1795 - Color.alpha(0),
                                TextUtils.indexOf("", "", 0).toChar(),
                                44 - View.getDefaultSize(0, 0), 392387161, false, "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                // toChar keeps the low 16 bits. For example, a stored long of 0x10041 becomes int
                // 65601 and then char code 0x41.
                result[position] = values[position].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = MethodCache.cached(540935024)
                    if (method == null) {
                        val id = 1795 - View.getDefaultSize(0, 0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = MethodCache.resolve(id,
                            (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                            44 - TextUtils.getOffsetBefore("", 0), 392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // out[0] receives a String of the full result array once every reflective call has
            // returned.
            out[0] = String(result)
        }

        // Builds a short member name from the name table.
        private fun decodeName(first: Byte, start: Short, last: Byte): String {
            // length is 1 - 2*last. decrypt passes last as 0, giving length 1, so one byte is
            // written and the loop returns before reading the table.
            var position = start + 4
            val length = 1 - last * 2
            var current = first * 3 + 114
            val table = nameBytes
            val bytes = ByteArray(length)
            var i = 0
            // Without a table, the first byte is derived from position and current instead of the
            // seed formula alone.
            if (table == null) {
                current = -current + position
            }
            while (true) {
                val next = i + 1
                bytes[i] = current.toByte()
                position++
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each later byte subtracts a table entry from the previous value, so the table
                // must cover indexes up to start + length + 3.
                current = -table!![position] + current
                i = next
            }
        }

        /**
         * Called from the companion init block, which runs after the nameBytes and nameSeed
         * initializers, so the values set here persist. nameSeed is not read in this class.
         */
        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 245
        }
    }
}
