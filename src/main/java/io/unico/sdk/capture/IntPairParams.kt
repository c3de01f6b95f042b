/*
 * Holds two nullable Ints and gives them value equality, hashing, a text form and a two-entry map
 * form. The map keys and text pieces come from the companion's decode. decode turns a char array
 * into a string by calling two static methods per character, found through MethodCache, with
 * method names built by buildName. The companion's init fills decodeTable and decodeSeed before
 * any decode runs. All four public methods advance counters kept in 0..127, and every instance
 * shares them.
 */
package io.unico.sdk.capture

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import java.lang.reflect.Method

/**
 * Both fields are nullable, so equals treats null as different from 0, but hashCode hashes null
 * the same as 0.
 */
class IntPairParams(
    private val firstValue: Int?,
    private val secondValue: Int?
) {

    /**
     * Both keys come from decode and are interned, so repeated calls share key instances; the
     * values are the raw fields, nulls included.
     */
    fun toMap(): Map<String, Any?> {
        stateA = (stateB + 67) % 128
        val i = ViewConfiguration.getTouchSlop() shr 8
        val os = arrayOfNulls<Any>(1)
        decode("", i, os)
        val pair = (os[0] as String).intern() to firstValue
        val i1 = ViewConfiguration.getScrollBarSize() shr 8
        val os1 = arrayOfNulls<Any>(1)
        decode("", i1, os1)
        val map = mapOf(pair, (os1[0] as String).intern() to secondValue)
        stateB = (stateA + 45) % 128
        return map
    }

    override fun equals(other: Any?): Boolean {
        val i = stateA + 7
        stateB = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        if (this === other) {
            return true
        }
        if (other !is IntPairParams) {
            return false
        }
        // The Int? fields compare by value, and null equals only null.
        if (firstValue != other.firstValue) {
            stateA = (stateB + 121) % 128
            return false
        }
        if (secondValue != other.secondValue) {
            stateB = (stateA + 19) % 128
            return false
        }
        val i1 = stateB + 29
        stateA = i1 % 128
        if (i1 % 2 != 0) {
            throw NullPointerException()
        }
        return true
    }

    /**
     * Works out as 31 * firstHash + secondHash, with null hashing to 0; for example, (2, 5) gives
     * 2*31 + 5 = 67 and (null, 5) gives 5. The branch only picks the step that advances stateB.
     */
    override fun hashCode(): Int {
        val first = firstValue
        var i = 0
        val i1 = (first?.hashCode() ?: 0) * 31
        val second = secondValue
        val i2: Int
        if (second == null) {
            i2 = stateA + 17
        } else {
            i = second.hashCode()
            i2 = stateA + 23
        }
        stateB = i2 % 128
        return i1 + i
    }

    /**
     * Appends a decoded prefix, firstValue and a decoded separator, then passes the builder,
     * secondValue and ')' to a_2.i and returns what it gives back.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val i = -1 - Process.getGidForName("")
        val os = arrayOfNulls<Any>(1)
        decode("", i, os)
        val builder1 = builder.append((os[0] as String).intern()).append(firstValue)
        val resolveOpacity = Drawable.resolveOpacity(0, 0)
        val os1 = arrayOfNulls<Any>(1)
        decode("", resolveOpacity, os1)
        val s = com.google.android.gms.internal.ads.a_2.i(
            builder1.append((os1[0] as String).intern()),
            secondValue,
            ')'
        )
        stateB = (stateA + 39) % 128
        return s
    }

    companion object {
        /**
         * initTables sets both fields from the init block below; buildName reads the table, and
         * decode takes a byte from the seed.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed: Int = 0

        init {
            initTables()
        }

        /**
         * Modular counters shared by every instance; each update keeps them in 0..127 through %
         * 128.
         */
        private var auxStateA: Int = 0
        private var auxStateB: Int = 1
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * Mixed into mixChars after an xor, and passed as the key to the first resolved method for
         * each character.
         */
        private var keyLong: Long = -2595097546127636995L

        // Decodes the given characters and stores the resulting string in os[0].
        private fun decode(s: String?, i: Int, os: Array<Any?>) {
            val chars: CharArray?
            if (s != null) {
                chars = s.toCharArray()
                auxStateA = (auxStateB + 63) % 128
            } else {
                chars = null
            }
            // position starts at 4: the first four mixed chars are XORed into the later ones and
            // left out of the result.
            val geolocation = Geolocation()
            // Same bits as 0x877174a63b835c17
            val decoded = Geolocation.mixChars(keyLong xor -0x788e8b59c47ca3e9L, chars, i)
            geolocation.position = 4
            auxStateA = (auxStateB + 43) % 128
            // Nothing in this loop assigns position, so the loop ends only if the second invoked
            // method moves it to decoded.size or past it.
            while (true) {
                val position = geolocation.position
                if (position >= decoded.size) {
                    break
                }
                auxStateB = (auxStateA + 3) % 128
                val offset = position - 4
                geolocation.offset = offset
                // The char is XORed with one of the first four, chosen by position % 4; for
                // example, position 9 pairs with index 1.
                val l = (decoded[position].code xor decoded[position % 4].code).toLong()
                val l1 = offset.toLong()
                val key = keyLong
                try {
                    // Resolved only on a cache miss; after that, the cached Method is invoked
                    // statically with (l, offset, keyLong) and returns the new char.
                    var method = MethodCache.lookup(54751318)
                    if (method == null) {
                        val i2 = 2031 - TextUtils.lastIndexOf("", '0')
                        val c = (MotionEvent.axisFromString("") + 33066).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val i3 = 36 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val b: Byte = 0
                        val b1: Byte = b
                        val name = buildName(b.toShort(), b1.toShort(), (b1 - 1).toByte())
                        val longType: Class<*> = java.lang.Long.TYPE
                        method = MethodCache.resolve(
                            i2, c, i3, 874391935, false, name,
                            arrayOf(longType, longType, longType)
                        )
                    }
                    decoded[position] = (method as Method).invoke(null, l, l1, key) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper, so the invoked method's own exception
                    // reaches the caller.
                    throw e.cause ?: e
                }
                try {
                    // This method gets the Geolocation as both arguments and is the only step that
                    // can advance position.
                    var method = MethodCache.lookup(-402909552)
                    if (method == null) {
                        val i2 = 4240 - (ViewConfiguration.getEdgeSlop() shr 16)
                        val c = (MotionEvent.axisFromString("") + 8073).toChar()
                        val i3 = 58 - View.MeasureSpec.getSize(0)
                        // With decodeSeed at 109, b is 1 and b1 is 0, so buildName gets s1 = 0.
                        val b = (decodeSeed and 3).toByte()
                        val b1 = (b - 1).toByte()
                        method = MethodCache.resolve(
                            i2, c, i3, -794734663, false,
                            buildName(b.toShort(), b1.toShort(), (b1 - 1).toByte()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, geolocation, geolocation)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four leading chars; for example, a 10-char array yields a 6-char string.
            os[0] = String(decoded, 4, decoded.size - 4)
        }

        /**
         * out holds 1 - 4*s1 bytes. With s1 = 0, as both callers pass, one byte s + 98 is written
         * and the method returns before it reads the table.
         */
        private fun buildName(s: Short, s1: Short, b: Byte): String {
            val i = s1 * 4
            val table = decodeTable
            var value = s + 98
            var index = b + 4
            val out = ByteArray(1 - i)
            val last = 0 - i
            var pos: Int
            // last is -4*s1, so a null table adds that to value before the first write.
            if (table == null) {
                pos = 0
                value += last
            } else {
                pos = 0
            }
            while (true) {
                index++
                out[pos] = value.toByte()
                // pos only rises, so this exit is reached only when last is at least 0, that is,
                // when s1 is 0 or below.
                if (pos == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                pos++
                value += table!![index]
            }
        }

        @JvmStatic
        fun initTables() {
            decodeTable = byteArrayOf()
            decodeSeed = 109
        }
    }
}
