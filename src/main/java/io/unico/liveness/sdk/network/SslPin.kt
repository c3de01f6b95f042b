/*
 * Holds a pinned hash together with its expiry date, filled from the JSON keys "hash" and
 * "expired_at" through Gson annotations, and compares instances by both fields. Its text form
 * joins two pieces made by a private decoder in the companion object. The decoder maps table
 * characters through reflectively loaded methods, then optionally chains each character with the
 * previous output, rotates, reverses and subtracts. A second helper builds the method names used
 * for those lookups from a byte table. Each reflective method is fetched from a cache by an
 * integer key and is only loaded on a miss.
 */
package io.unico.liveness.sdk.network

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.annotations.SerializedName

import io.unico.internal.CipherState
import io.unico.internal.ReflectionCache

import java.lang.reflect.Method
import java.util.Date

/**
 * Pairs a hash with its expiry; both constructor properties are non-null, so Gson input lacking
 * either key leaves no value that the declared types allow.
 */
data class SslPin(@SerializedName("hash") val hash: String, @SerializedName("expired_at") val expiredAt: Date) {
    /**
     * Equal only to another SslPin whose hash and expiry both match, with an identity check first
     * to skip the field comparisons.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SslPin) return false
        if (hash != other.hash) return false
        if (expiredAt != other.expiredAt) return false
        return true
    }

    /**
     * Combines the two field hashes with multiplier 31, so hash code h and date code d give 31*h +
     * d; objects that are equal get equal codes.
     */
    override fun hashCode(): Int {
        var result = hash.hashCode()
        result = 31 * result + expiredAt.hashCode()
        return result
    }

    /**
     * Each decoded piece comes back through slot 0 of a one-element array, because decodeString
     * writes its result there instead of returning it.
     */
    override fun toString(): String {
        val prefix = arrayOfNulls<Any>(1)
        decodeString(false, intArrayOf(), "", prefix)
        // Interning returns the pooled instance for that text, so repeated calls share one String.
        val prefixText = (prefix[0] as String).intern()
        val separator = arrayOfNulls<Any>(1)
        decodeString(false, intArrayOf(), "", separator)
        return prefixText + hash + (separator[0] as String).intern() + expiredAt + ""
    }

    companion object {
        private val cipherTable: CharArray = charArrayOf()
        private val nameBytes: ByteArray = byteArrayOf()

        // Rethrows the cause of a failed reflective call when there is one.
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (throwable: Throwable) {
                // Reflective invoke wraps a thrown exception, so its cause is rethrown to surface
                // the real error; the throwable itself is rethrown when it has no cause.
                throw throwable.cause ?: throwable
            }

        /**
         * ints carries, in order, the start offset in the table, the character count, the amount
         * to subtract and the rotation; any bytes taken from s act as one flag per position.
         */
        private fun decodeString(reverse: Boolean, ints: IntArray, s: String?, results: Array<Any?>) {
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val bytes: ByteArray? = if (s != null) (s as java.lang.String).getBytes("") else null
            val state = CipherState()
            val offset = ints[0]
            val count = ints[1]
            val subtract = ints[2]
            val rotate = ints[3]
            val intClass = Int::class.java

            var chars: CharArray = cipherTable
            val decoded = CharArray(chars.size)
            // Every table character is passed as its code to a one-int method, and the Char that
            // method returns replaces it.
            for (idx in chars.indices) {
                decoded[idx] = unwrapping {
                    // The invocation passes null as the receiver, so the method loaded on a cache
                    // miss must be static.
                    var method = ReflectionCache.find(-1725199573)
                    if (method == null) {
                        val sign = TypedValue.complexToFloat(0)
                        method = ReflectionCache.load(
                            (if (sign > 0.0f) 1 else if (sign == 0.0f) 0 else -1).toChar(),
                            53 - (ViewConfiguration.getTouchSlop() shr 8),
                            1736 - ExpandableListView.getPackedPositionChild(0L),
                            741244019,
                            false,
                            decodeName(-1, 0, 0),
                            arrayOf<Class<*>>(intClass)
                        )
                    }
                    (method as Method).invoke(null, chars[idx].code) as Char
                }
            }
            chars = decoded

            var buffer = CharArray(count)
            // Takes count characters starting at offset; offset + count must not exceed the table
            // length, or the copy throws.
            System.arraycopy(chars, offset, buffer, 0, count)
            if (bytes != null) {
                val scratch = CharArray(count)
                state.index = 0
                var prev = '\u0000'
                while (state.index < count) {
                    val position = state.index
                    // A flag of 1 picks one two-int method and any other value picks the other;
                    // both receive the current character and the previous output character.
                    if (bytes[position].toInt() == 1) {
                        scratch[position] = unwrapping {
                            var method = ReflectionCache.find(1518941513)
                            if (method == null) {
                                val timeout = ViewConfiguration.getZoomControlsTimeout()
                                method = ReflectionCache.load(
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                                    33 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 2717,
                                    -275987951,
                                    false,
                                    decodeName(-1, 27, 0),
                                    arrayOf<Class<*>>(intClass, intClass)
                                )
                            }
                            (method as Method).invoke(null, buffer[position].code, prev.code) as Char
                        }
                    } else {
                        scratch[position] = unwrapping {
                            var method = ReflectionCache.find(-950230825)
                            if (method == null) {
                                method = ReflectionCache.load(
                                    (TextUtils.getOffsetAfter("", 0) + 7891).toChar(),
                                    Drawable.resolveOpacity(0, 0) + 34,
                                    (KeyEvent.getMaxKeyCode() shr 16) + 184,
                                    1918457743,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(intClass, intClass)
                                )
                            }
                            (method as Method).invoke(null, buffer[position].code, prev.code) as Char
                        }
                    }
                    // The chain feeds on decoded output, not input, so each character depends on
                    // everything before it; prev starts as the zero character.
                    prev = scratch[state.index]
                    // Advances the cursor held by the state object.
                    unwrapping {
                        var method = ReflectionCache.find(-167498408)
                        if (method == null) {
                            val sign = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = ReflectionCache.load(
                                (KeyEvent.keyCodeFromString("") + 44418).toChar(),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                (if (sign > 0.0f) 1 else if (sign == 0.0f) 0 else -1) + 1030,
                                1124194816,
                                false,
                                decodeName(-1, 25, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                buffer = scratch
            }
            // Rotates left by rotate places, which must not exceed count: "abcde" with rotate 2
            // gives shift 3, copies "ab" to the end and "cde" to the front, making "cdeab".
            if (rotate > 0) {
                val scratch = CharArray(count)
                System.arraycopy(buffer, 0, scratch, 0, count)
                val shift = count - rotate
                System.arraycopy(scratch, 0, buffer, shift, rotate)
                System.arraycopy(scratch, rotate, buffer, 0, shift)
            }
            // Position i takes the character at count - 1 - i, so "cdeab" becomes "baedc".
            if (reverse) {
                val scratch = CharArray(count)
                state.index = 0
                while (state.index < count) {
                    scratch[state.index] = buffer[count - state.index - 1]
                    state.index++
                }
                buffer = scratch
            }
            // Lowers every character code by the same amount, so with subtract 3 'd' becomes 'a'.
            if (subtract > 0) {
                state.index = 0
                while (state.index < count) {
                    buffer[state.index] = buffer[state.index] - subtract
                    state.index++
                }
            }
            results[0] = String(buffer)
        }

        /**
         * The first output byte is 122 minus twice second, and each later byte subtracts the next
         * source byte from the running value; the output holds 1 - 3*third bytes, so third must be
         * zero or negative.
         */
        private fun decodeName(first: Short, second: Short, third: Short): String {
            val source = nameBytes
            var position = first + 4
            val length = third * 3
            var value = 122 - second * 2
            val out = ByteArray(1 - length)
            val last = 0 - length
            var idx = 0
            while (true) {
                out[idx] = value.toByte()
                // The loop stops only when idx reaches -3*third, so with third zero it returns
                // right after writing the single first byte.
                if (idx == last) {
                    // Each byte becomes the char with the same low eight bits.
                    return String(out, Charsets.ISO_8859_1)
                }
                // Position is advanced before the read, so the first source byte used is at index
                // first + 5.
                position++
                idx++
                value += -source[position]
            }
        }
    }
}
