/*
 * Wraps a String so that equality and hashing depend on the text alone. Every method also rewrites
 * the companion counters stateCounter and stateStep modulo 128, so a call on any instance changes
 * state that all instances share. toString gets its prefix from decode on an empty source, then
 * joins that prefix, the text and ')' through t.q. decode runs each character after a 4-char
 * header through two methods fetched from ReflectionCache, which loads them on a miss using names
 * from buildName. The companion init calls initialize before it sets the counters and decodeKey.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.camera.camera2.internal.t

import java.lang.reflect.Method

class ObfuscatedString(private val text: String) {
    /**
     * Returns text unchanged. Its only side effect sets stateCounter to stateStep plus 11 mod 128,
     * so a stateStep of 1 gives 12.
     */
    fun text(): String {
        val step = stateStep
        val value = text
        stateCounter = (step + 11) % 128
        return value
    }

    /**
     * For the identity case, a stateCounter of 0 gives next 15, then 130, so stateCounter becomes
     * 2. Because 130 is even, the method returns true instead of throwing.
     */
    override fun equals(other: Any?): Boolean {
        var counter = stateCounter
        var next = (counter + 15) % 128
        stateStep = next
        if (this === other) {
            next += 115
            stateCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return true
        }
        if (other !is ObfuscatedString) {
            counter += 85
            stateStep = counter % 128
            return false
        }
        // Only text is compared, matching hashCode.
        if (text != other.text) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        stateCounter = (stateStep + 41) % 128
        // The counter writes around this line do not affect the returned hash.
        val hashCode = text.hashCode()
        stateCounter = (stateStep + 85) % 128
        return hashCode
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val length = 1 - KeyEvent.keyCodeFromString("")
        val result = arrayOfNulls<Any>(1)
        decode("", length, result)
        // result[0] holds the decoded prefix as a String, which is interned before it is appended.
        val string = t.q(builder.append((result[0] as String).intern()), text, ')')
        val step = stateStep + 109
        stateCounter = step % 128
        // From a stateStep of 1, step is 110, which is even, so the string is returned.
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return string
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var loopCounter = 0
        private var loopStep = 0
        private var stateCounter = 0
        private var stateStep = 0
        private var decodeKey = 0L

        init {
            initialize()
            loopCounter = 0
            loopStep = 1
            stateCounter = 0
            stateStep = 1
            decodeKey = 1053333571483691992L
        }

        // Decodes an encrypted string; every character after the 4-char header is
        // transformed by methods resolved through reflection. The text goes to result[0].
        private fun decode(source: String?, length: Int, result: Array<Any?>) {
            var step = loopStep
            loopCounter = (step + 61) % 128
            val chars: CharArray?
            if (source != null) {
                step += 69
                loopCounter = step % 128
                if (step % 2 != 0) {
                    chars = source.toCharArray()
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val zero = 91 / 0
                } else {
                    chars = source.toCharArray()
                }
            } else {
                chars = null
            }
            val geolocation = Geolocation()
            // geolocation serves as the loop cursor. Its position is read at the top of each pass,
            // and its offset is set to index minus 4.
            val decoded = Geolocation.decodeChars(decodeKey xor -0x788e8b59c47ca3e9L, chars, length)
            geolocation.position = 4
            // The loop ends only when position reaches decoded.size, and nothing in this method
            // advances it. The reflective call that receives geolocation must therefore move
            // position forward.
            while (true) {
                val index = geolocation.position
                if (index >= decoded.size) {
                    break
                }
                loopCounter = (loopStep + 103) % 128
                val offset = index - 4
                geolocation.offset = offset
                // Each character is XORed with its header character at index mod 4. For example,
                // index 6 pairs with index 2, with offset 2.
                val mixed = (decoded[index].code xor decoded[index % 4].code).toLong()
                val position = offset.toLong()
                val key = decodeKey
                try {
                    val arguments = arrayOf<Any?>(mixed, position, key)
                    // The cached method is reused on a hit. On a miss, ReflectionCache.load
                    // receives an id, marker and size computed from platform calls, along with a
                    // name from buildName and three long parameter types.
                    var method = ReflectionCache.lookup(54751318)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val id = 2032 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val marker = (33064 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                        val size = 36 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        val zero: Byte = 0
                        val name = buildName(zero, zero.toShort(), zero.toShort())
                        val longType = java.lang.Long.TYPE
                        method = ReflectionCache.load(
                            id, marker, size, 874391935, false, name,
                            arrayOf<Class<*>>(longType, longType, longType)
                        )
                    }
                    // The returned Char replaces the mixed character in place.
                    decoded[index] = (method as Method).invoke(null, *arguments) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps thrown exceptions in InvocationTargetException, so
                    // rethrowing its cause surfaces the original exception.
                    throw e.cause ?: e
                }

                try {
                    val arguments = arrayOf<Any?>(geolocation, geolocation)
                    var method = ReflectionCache.lookup(-402909552)
                    if (method == null) {
                        val id = View.MeasureSpec.getMode(0) + 4240
                        val marker = (8072 - KeyEvent.keyCodeFromString("")).toChar()
                        val size = 58 - Color.green(0)
                        val zero: Byte = 0
                        method = ReflectionCache.load(
                            id, marker, size, -794734663, false,
                            buildName(zero, zero.toShort(), (zero + 1).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The 4-char header is dropped from the output.
            result[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds a reflective member name from the byte table.
        private fun buildName(base: Byte, count: Short, seed: Short): String {
            var value = seed + 98
            var index = base * 3 + 4
            val bytes = nameBytes
            val last = count * 4
            val out = ByteArray(last + 1)
            var position: Int
            if (bytes == null) {
                var next = index
                next++
                value = -index + last
                index = next
                position = 0
            } else {
                position = 0
            }
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                    return java.lang.String(out, 0).toString()
                }
                position++
                val b = bytes!![index]
                index++
                value = -b + value
            }
        }

        @JvmStatic
        fun initialize() {
            // Runs from the companion init before any decode or buildName call can read nameBytes.
            nameBytes = byteArrayOf()
            nameSeed = 101
        }
    }
}
