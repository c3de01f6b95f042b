/*
 * Holds a session token's key, expiry text, expiry timestamp and key body as Gson-mapped fields,
 * and exposes them through accessors, equality, hashing and a text form. toString interleaves the
 * field values with strings produced by the companion's decode, which slices a shared char table
 * and passes each char through methods looked up by numeric id in MethodCache. decodeChunk builds
 * short strings from lookupBytes and seeds derived from seedOffset, and both are set by init0 when
 * the companion is initialized. Every accessor, equals, hashCode and toString also advance the
 * companion-wide counters stateA and stateB, so calls on any instance change state seen by all
 * others.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class SessionToken {

    @SerializedName(value = "key")
    private val key: String = ""

    @SerializedName(value = "expiresAt")
    private val expiresAt: String = ""

    /**
     * Exposed unchanged by expiresAtInMillis; hashCode folds its high and low 32-bit halves
     * together.
     */
    @SerializedName(value = "expiresAtTimestamp")
    private val expiresAtTimestamp: Long = 0

    @SerializedName(value = "keyBody")
    private val keyBody: String = ""

    companion object {
        /**
         * Source bytes for decodeChunk; when null, decodeChunk moves its start value and read
         * position before emitting.
         */
        @JvmStatic
        private var lookupBytes: ByteArray? = null
        /**
         * Set to 61 by init0; decode derives decodeChunk seeds from it, e.g. 61 - 5 = 56 and 61
         * and 0xf3 = 49.
         */
        private var seedOffset = 0

        /**
         * Companion initializers run in textual order, so init0 runs after lookupBytes and
         * seedOffset are declared but before cursorA, cursorB, stateA, stateB and table get their
         * initial values; init0 must not write those later fields.
         */
        init {
            init0()
        }

        // Counters advanced on every call; their parity selects between branches.
        private var cursorA = 0
        private var cursorB = 1
        /**
         * Shared by every instance; each update takes the sum modulo 128, so values stay within
         * 0..127.
         */
        private var stateA = 0
        private var stateB = 1
        @JvmStatic
        private var table: CharArray? = charArrayOf()

        /**
         * Decodes an obfuscated string from the char table into result[0], using
         * reflectively resolved transforms, an optional rotation, reversal and shift.
         */
        @JvmStatic
        private fun decode(indices: IntArray, reverse: Boolean, obfuscator: String?, result: Array<Any?>) {
            val byteArray = obfuscator?.toByteArray(charset(""))
            val cursor = Cursor()
            // indices is read as offset into the table, char count, amount subtracted in the final
            // stage, and rotation amount, so it needs at least four entries.
            val length: Int = indices[0]
            val count: Int = indices[1]
            val mode: Int = indices[2]
            val state: Int = indices[3]
            var decodedTable: CharArray? = table
            val typeRef = Int::class.java

            // Each table char goes through a one-int method found under id 432053339; once
            // MethodCache holds it, the resolve branch is skipped on later chars.
            if (decodedTable != null) {
                val size = decodedTable.size
                val decoded = CharArray(size)
                for (i in 0 until size) {
                    val ch = decodedTable[i]
                    val value = try {
                        var method = MethodCache.find(432053339)
                        if (method == null) {
                            val id = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1953
                            val key = (-1 - MotionEvent.axisFromString("")).toChar()
                            val size2 = Color.blue(0) + 38
                            method = MethodCache.resolve(
                                id,
                                key,
                                size2,
                                782091634,
                                false,
                                decodeChunk((seedOffset - 5).toByte().toShort(), 0, 0),
                                arrayOf<Class<*>>(typeRef)
                            )
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the callee's exception in InvocationTargetException,
                        // so rethrowing the cause surfaces the original exception.
                        throw e.cause ?: e
                    }
                    decoded[i] = value
                }
                decodedTable = decoded
            }

            // Example: offset 2 with count 3 copies table positions 2, 3 and 4 into chars.
            var chars = CharArray(count)
            System.arraycopy(decodedTable!!, length, chars, 0, count)

            if (byteArray != null) {
                cursorB = (cursorA + 83) % 128
                val out = CharArray(count)
                cursor.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = cursor.index
                    if (index >= count) {
                        chars = out
                        break
                    }
                    if (byteArray[index] == 1.toByte()) {
                        val parity = cursorA + 101
                        cursorB = parity % 128
                        if (parity % 2 == 0) {
                            out[index] = try {
                                var method = MethodCache.find(1683182008)
                                if (method == null) {
                                    val id = TextUtils.indexOf("", "", 0, 0) + 3593
                                    val key = (Process.myTid() shr 22).toChar()
                                    val minVolume = AudioTrack.getMinVolume()
                                    val size = 55 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                                    method = MethodCache.resolve(
                                        id,
                                        key,
                                        size,
                                        1393428625,
                                        false,
                                        decodeChunk(0, 0, 0),
                                        arrayOf<Class<*>>(typeRef, typeRef)
                                    )
                                }
                                (method as Method).invoke(null, chars[index].code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            throw NullPointerException()
                        }
                        out[index] = try {
                            var method = MethodCache.find(1683182008)
                            if (method == null) {
                                val id = KeyEvent.getModifierMetaStateMask().toByte() + 3594
                                val key = TextUtils.indexOf("", "").toChar()
                                val size = 55 - TextUtils.getOffsetAfter("", 0)
                                method = MethodCache.resolve(
                                    id,
                                    key,
                                    size,
                                    1393428625,
                                    false,
                                    decodeChunk(0, 0, 0),
                                    arrayOf<Class<*>>(typeRef, typeRef)
                                )
                            }
                            (method as Method).invoke(null, chars[index].code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        out[index] = try {
                            var method = MethodCache.find(1834798806)
                            if (method == null) {
                                val id = 2261 - Drawable.resolveOpacity(0, 0)
                                val elapsed = SystemClock.elapsedRealtimeNanos()
                                val key = ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 26353).toChar()
                                val size = 36 - View.getDefaultSize(0, 0)
                                method = MethodCache.resolve(
                                    id,
                                    key,
                                    size,
                                    1510053887,
                                    false,
                                    decodeChunk(55, 0, 0),
                                    arrayOf<Class<*>>(typeRef, typeRef)
                                )
                            }
                            (method as Method).invoke(null, chars[index].code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Feeding the just-written output into the next step chains the chars, so
                    // changing one output changes every later one.
                    previous = out[cursor.index]
                    // Nothing else in this loop changes cursor.index, so this call, given the
                    // cursor twice, must advance it or the loop never reaches count.
                    try {
                        var method = MethodCache.find(-889310967)
                        if (method == null) {
                            val id = TextUtils.indexOf("", "", 0) + 3846
                            val key = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            val size = 57 - View.MeasureSpec.getMode(0)
                            method = MethodCache.resolve(
                                id,
                                key,
                                size,
                                -39622624,
                                false,
                                decodeChunk((seedOffset and 0xf3).toByte().toShort(), 0, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // A positive rotation amount moves chars; the parity of cursorB + 55 picks the branch.
            if (state > 0) {
                val parity = cursorB + 55
                cursorA = parity % 128
                if (parity % 2 != 0) {
                    val copy = CharArray(count)
                    System.arraycopy(chars, 0, copy, 0, count)
                    System.arraycopy(copy, 1, chars, count + state, state)
                    System.arraycopy(copy, state, chars, 1, count ushr state)
                } else {
                    val copy = CharArray(count)
                    System.arraycopy(chars, 0, copy, 0, count)
                    // Rotates left by state: count 5, state 2 turns "abcde" into "cdeab", since
                    // copy[0..1] lands at positions 3..4 and copy[2..4] at 0..2.
                    val split = count - state
                    System.arraycopy(copy, 0, chars, split, state)
                    System.arraycopy(copy, state, chars, 0, split)
                }
            }

            // Reversal writes out2[i] = chars[count - 1 - i], so "cdeab" becomes "baedc".
            if (reverse) {
                cursorB = (cursorA + 61) % 128
                val out2 = CharArray(count)
                cursor.index = 0
                while (true) {
                    var index = cursor.index
                    if (index >= count) {
                        break
                    }
                    out2[index] = chars[count - index - 1]
                    index++
                    cursor.index = index
                }
                cursorA = (cursorB + 67) % 128
                chars = out2
            }

            // A positive mode lowers every char code by indices[2], e.g. 'e' with 2 becomes 'c'.
            if (mode > 0) {
                cursorA = (cursorB + 79) % 128
                cursor.index = 0
                while (true) {
                    var index = cursor.index
                    if (index >= count) {
                        break
                    }
                    cursorA = (cursorB + 67) % 128
                    chars[index] = chars[index] - indices[2]
                    index++
                    cursor.index = index
                }
            }

            // decode returns nothing, so callers read slot 0 and cast it to String.
            result[0] = String(chars)
        }

        /**
         * Emits 1 - 3 * count bytes: the first is 122 - seed, and each following one subtracts the
         * next lookup byte read from offset * 2 + 4 onward.
         */
        private fun decodeChunk(seed: Short, offset: Short, count: Byte): String {
            val bytes = lookupBytes
            var value = 122 - seed
            var pos = offset * 2 + 4
            // With count 0 the length is 1, so only the first value is emitted, e.g. seed 56 gives
            // the single char code 66.
            val len = 1 - count * 3
            val dst = ByteArray(len)
            var idx: Int
            // Without lookup bytes the start value becomes len - pos, which is 1 - 4 = -3 for
            // offset 0 and count 0, and the read position skips one byte.
            if (bytes == null) {
                var next = pos
                next++
                value = len + -pos
                pos = next
                idx = 0
            } else {
                idx = 0
            }
            while (true) {
                val nextIdx = idx + 1
                dst[idx] = value.toByte()
                // toByte keeps the low 8 bits, and masking with 0xff maps negative bytes to
                // 128..255, so -3 becomes char code 253.
                if (nextIdx == len) {
                    // High byte 0: each byte becomes the char with its unsigned value.
                    return String(CharArray(len) { (dst[it].toInt() and 0xff).toChar() })
                }
                val encByte = bytes!![pos]
                pos++
                value += -encByte
                idx = nextIdx
            }
        }

        @JvmStatic
        fun init0() {
            lookupBytes = byteArrayOf()
            seedOffset = 61
        }
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val result = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, null, result)
        val builder1 = builder.append((result[0] as String).intern()).append(key)
        val result1 = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, "", result1)
        val builder2 = builder1.append((result1[0] as String).intern()).append(expiresAt)
        val result2 = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, "", result2)
        val builder3 = builder2.append((result2[0] as String).intern()).append(expiresAtTimestamp)
        val result3 = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, "", result3)
        val text = builder3.append((result3[0] as String).intern()).append(keyBody).append(')').toString()
        val parity = stateB + 109
        stateA = parity % 128
        if (parity % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }

    /**
     * Returns expiresAtTimestamp as stored, with no unit conversion, and moves stateA.
     */
    val expiresAtInMillis: Long
        get() {
            val parity = stateB + 79
            stateA = parity % 128
            if (parity % 2 != 0) {
                val value = expiresAtTimestamp
                val trap = 13 / 0
                return value
            }
            return expiresAtTimestamp
        }

    /** @suppress */
    override fun equals(other: Any?): Boolean {
        val parity = stateB + 123
        stateA = parity % 128
        if (parity % 2 != 0) {
            val trap = 13 / 0
            if (this === other) {
                return true
            }
        } else if (this === other) {
            return true
        }
        if (other !is SessionToken) {
            return false
        }
        if (key != other.key) {
            val next = stateA + 103
            stateB = next % 128
            return next % 2 == 0
        }
        if (expiresAt != other.expiresAt) {
            return false
        }
        if (expiresAtTimestamp != other.expiresAtTimestamp) {
            val next = stateA + 57
            var wrapped = next % 128
            stateB = wrapped
            val equal = next % 2 == 0
            wrapped += 35
            stateA = wrapped % 128
            return equal
        }
        if (keyBody != other.keyBody) {
            stateB = (stateA + 57) % 128
            return false
        }
        return true
    }

    /** @suppress */
    override fun hashCode(): Int {
        val parity = stateA + 15
        stateB = parity % 128
        if (parity % 2 == 0) {
            val mixed = key.hashCode() % 99 shr expiresAt.hashCode() shr 42
            return (mixed - (expiresAtTimestamp xor (expiresAtTimestamp ushr 32)).toInt() + 40) shr keyBody.hashCode()
        }
        // Combines the fields with multiplier 31; the timestamp is folded by xoring its high and
        // low halves, e.g. 0x1_00000002 gives 3.
        val partial = ((key.hashCode() * 31) + expiresAt.hashCode()) * 31
        return keyBody.hashCode() + (partial + (expiresAtTimestamp xor (expiresAtTimestamp ushr 32)).toInt()) * 31
    }

    /**
     * Example: with stateB 1, stateA becomes 112, next is 217, stateB becomes 89, and the odd sum
     * leads to returning key.
     */
    fun getKey(): String {
        val parity = (stateB + 111) % 128
        stateA = parity
        val value = key
        val next = parity + 105
        stateB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Example: with stateA 0, stateB becomes 75, next is 132 and stateA becomes 4, so the even sum
     * returns keyBody.
     */
    fun getKeyBody(): String {
        val parity = (stateA + 75) % 128
        stateB = parity
        val value = keyBody
        val next = parity + 57
        stateA = next % 128
        if (next % 2 != 0) {
            val trap = 26 / 0
        }
        return value
    }

    /**
     * Example: with stateA 0, stateB becomes 61, next is 126 and stateA becomes 126, so the even
     * sum returns expiresAt.
     */
    fun getExpiresAt(): String {
        val parity = (stateA + 61) % 128
        stateB = parity
        val value = expiresAt
        val next = parity + 65
        stateA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }
}
