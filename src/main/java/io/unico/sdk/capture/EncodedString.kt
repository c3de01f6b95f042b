/*
 * Builds a display string for a Gson-serializable DataPayload: toString puts a prefix made at
 * runtime in front of the payload, then adds a closing parenthesis. decodeChars makes the prefix
 * by reading a slice of charTable and passing each character through methods it fetches by
 * reflection. Each method comes from ClassLookup's cache under an integer key or, if not cached,
 * from findMethod, using a name that decodeTableString builds from encodedBytes. The companion's
 * init block sets all the shared table state before decodeChars can read it. Both loops depend on
 * the reflected call made with decodeState as both arguments to move decodeState.index forward,
 * since nothing else in the loops changes it.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

data class EncodedString(
    @SerializedName("data") val data: DataPayload
) {
    override fun toString(): String {
        // The right shift by 16 keeps only the high bits of each timeout, so any timeout below
        // 65536 gives start 0 and length 32.
        val start = ViewConfiguration.getDoubleTapTimeout() shr 16
        val length = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 32
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // compareTo returns -1, 0 or 1, so the key's char code is 2, 1 or 0; a positive timeout
        // gives code 0.
        val key = (1 - zoomControlsTimeout.compareTo(0L)).toChar()

        // intern returns the canonical pooled instance, so equal prefixes share one String.
        val prefix: String = decodeChars(start, length, key)
            .intern()

        return "$prefix$data)"
    }

    companion object {
        /**
         * Source of encoded characters; decodeChars reads positions start until start + length -
         * 1, so the table must hold at least start + length entries.
         */
        private var charTable = charArrayOf()
        /**
         * Passed as the third argument to the per-character reflective method at key 483691620.
         */
        private var seedLong = 3037803664625352817L
        private var rotationIndex: Int = 0
        private var rotationStep = 1
        /**
         * Byte table that decodeTableString reads; its size also feeds the arguments used to look
         * up the method at key 1690502892.
         */
        private var encodedBytes: ByteArray? = null
        private var encodedKey: Int = 0

        /**
         * Decodes [length] characters of [charTable] starting at [start]; each step is
         * resolved reflectively through [ClassLookup].
         */
        private fun decodeChars(start: Int, length: Int, key: Char): String {
            val decodeState = DecodeState()
            // Holds one intermediate Long per output character, filled by the first phase and
            // converted to chars by the second.
            val decodedValues = LongArray(length)
            decodeState.index = 0
            while (true) {
                val index = decodeState.index
                // When every position has a value, the second phase resets the shared index and
                // turns each stored Long into a char.
                if (index >= length) {
                    val chars = CharArray(length)
                    decodeState.index = 0
                    rotationIndex = (rotationStep + 19) % 128
                    while (true) {
                        val charIndex = decodeState.index
                        if (charIndex >= length) {
                            return String(chars)
                        }
                        val step = rotationStep + 101
                        rotationIndex = step % 128
                        // Both branches store the same char and call the same keyed method; they
                        // differ only in how the findMethod arguments are computed when the cache
                        // has no entry.
                        if (step % 2 != 0) {
                            // toInt().toChar() keeps only the low 16 bits of the stored Long.
                            chars[charIndex] = decodedValues[charIndex].toInt().toChar()
                            try {
                                val method = (ClassLookup.getCached(1690502892) ?: run {
                                    val b = encodedBytes!!.size.toByte()
                                    ClassLookup.findMethod(
                                        Color.argb(0, 0, 0, 0) + 4298,
                                        TextUtils.indexOf("", "").toChar(),
                                        View.resolveSize(0, 0) + 82,
                                        1402888133,
                                        false,
                                        decodeTableString(0, b.toInt(), (b - 4).toByte().toInt()),
                                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                    )
                                }) as Method
                                method.invoke(null, decodeState, decodeState)
                            } catch (th: Throwable) {
                                // Reflection wraps failures in InvocationTargetException, so the
                                // cause is rethrown to let callers see the original exception.
                                throw th.cause ?: th
                            }
                        } else {
                            chars[charIndex] = decodedValues[charIndex].toInt().toChar()
                            try {
                                val method = (ClassLookup.getCached(1690502892) ?: run {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val volumeSign = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
                                    val elapsedCpuTime = Process.getElapsedCpuTime()
                                    val b = encodedBytes!!.size.toByte()
                                    ClassLookup.findMethod(
                                        4299 - volumeSign,
                                        (elapsedCpuTime.compareTo(0L) - 1).toChar(),
                                        82 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                        1402888133,
                                        false,
                                        decodeTableString(0, b.toInt(), (b - 4).toByte().toInt()),
                                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                    )
                                }) as Method
                                method.invoke(null, decodeState, decodeState)
                            } catch (th: Throwable) {
                                throw th.cause ?: th
                            }
                        }
                    }
                }

                // An index past the end of charTable throws ArrayIndexOutOfBoundsException before
                // any reflective call happens.
                val encodedChar = charTable[start + index]
                val charValue: Long = try {
                    val method = (ClassLookup.getCached(-1726319290) ?: run {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val fractionSign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val b: Byte = 0
                        val b1 = (b + 3).toByte()
                        ClassLookup.findMethod(
                            fractionSign + 3903,
                            TextUtils.indexOf("", "", 0).toChar(),
                            packedPosition.compareTo(0L) + 50,
                            -1371067281,
                            false,
                            decodeTableString(b.toInt(), b1.toInt(), (b1 - 3).toByte().toInt()),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }) as Method
                    // The reflected method takes the character's code as an Int and returns a
                    // boxed Long, which the cast unboxes.
                    method.invoke(null, encodedChar.code) as Long
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }

                val position = decodeState.index.toLong()
                val decodedValue: Long = try {
                    val method = (ClassLookup.getCached(483691620) ?: run {
                        val b: Byte = 0
                        ClassLookup.findMethod(
                            3802 - TextUtils.indexOf("", '0'),
                            View.resolveSizeAndState(0, 0, 0).toChar(),
                            42 - TextUtils.lastIndexOf("", '0', 0),
                            730453325,
                            false,
                            decodeTableString(b.toInt(), b.toInt(), b.toInt()),
                            arrayOf<Class<*>>(
                                java.lang.Long.TYPE,
                                java.lang.Long.TYPE,
                                java.lang.Long.TYPE,
                                Int::class.java
                            )
                        )
                    }) as Method
                    // The decoded value depends on the character, its position, seedLong and the
                    // key, so the same character can decode differently at different positions.
                    method.invoke(null, charValue, position, seedLong, key.code) as Long
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                decodedValues[index] = decodedValue

                // This call must run after each value is stored; without it the index never
                // advances and the loop does not end.
                try {
                    val method = (ClassLookup.getCached(1690502892) ?: run {
                        val complexValue = TypedValue.complexToFloat(0)
                        val complexSign = if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1
                        val b = encodedBytes!!.size.toByte()
                        ClassLookup.findMethod(
                            4298 - complexSign,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            TextUtils.getOffsetBefore("", 0) + 82,
                            1402888133,
                            false,
                            decodeTableString(0, b.toInt(), (b - 4).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }) as Method
                    method.invoke(null, decodeState, decodeState)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
        }

        /**
         * Builds a string of `size * 2 + 1` Latin-1 characters from [encodedBytes],
         * reading from `start * 4 + 4`.
         */
        private fun decodeTableString(size: Int, base: Int, start: Int): String {
            // The first output byte is 116 - base, and each later byte is the previous value minus
            // the next table byte. For example, size 0 gives length 1 and returns one character
            // without reading the table.
            var value = 116 - base
            var position = start * 4 + 4
            val table = encodedBytes
            val length = size * 2 + 1
            val bytes = ByteArray(length)
            var written = 0

            // When the table is null, the running value and read position are changed once before
            // the loop starts.
            if (table == null) {
                value = -value + position
                position++
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                // The loop writes length bytes and reads the table length - 1 times, starting at
                // start * 4 + 4.
                if (next == length) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // the byte count.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = -table!![position] + value
                position++
                written = next
            }
        }

        fun initTables() {
            // With an empty array, the size-derived byte used in the lookups at key 1690502892 is
            // 0.
            encodedBytes = byteArrayOf()
            encodedKey = 249
        }

        /**
         * Runs once when the companion is first used, so the tables are set before any toString
         * call reaches decodeChars.
         */
        init {
            initTables()
            rotationIndex = 0
            rotationStep = 1
            charTable = charArrayOf()
            seedLong = 3037803664625352817L
        }
    }
}
