/*
 * Holds two strings, serialized by Gson under the keys "dataValue" and "extraValue", and compares
 * instances by those two values. toString builds its text from pieces made at runtime by the
 * companion's decode. decode copies a slice of a shared char table and maps each char through
 * methods that ReflectionCache supplies. It then may rotate, reverse or shift the slice. The
 * companion's counters (index, index2, indexA, indexB) are shared mutable state without
 * synchronization, and most methods here write to them.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class DataExtraValue constructor(
    @SerializedName("dataValue")
    private val dataValue: String,
    @SerializedName("extraValue")
    private val extraValue: String,
) {
    /**
     * Returns true for the same reference, and for another DataExtraValue whose two fields are
     * equal by String equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataExtraValue) {
            val counter = indexA + 51
            indexB = counter % 128
            return counter % 2 != 0
        }
        // A mismatch in dataValue ends the check before extraValue is compared.
        if (dataValue != other.dataValue) {
            indexA = (indexB + 13) % 128
            return false
        }
        if (extraValue != other.extraValue) return false
        val counter = indexB + 33
        indexA = counter % 128
        if (counter % 2 == 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val unused = 66 / 0
        }
        return true
    }

    /**
     * Uses the same two fields as equals, combined as 31 * dataValue.hashCode() +
     * extraValue.hashCode(). For example, field hashes of 2 and 5 give 67.
     */
    override fun hashCode(): Int {
        indexB = (indexA + 49) % 128
        val result = dataValue.hashCode()
        val hash = 31 * result + extraValue.hashCode()
        val counter = indexA + 37
        indexB = counter % 128
        if (counter % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val unused = 15 / 0
        }
        return hash
    }

    /**
     * Appends a decoded piece, dataValue and a second decoded piece. It then passes the builder,
     * extraValue and ')' to t.q, whose result is returned.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val keys = intArrayOf()
        val out = arrayOfNulls<Any>(1)
        decode(keys, true,
            "",
            out)
        // intern() returns the pooled canonical instance of the decoded piece.
        val builder1 = builder.append((out[0] as String).intern()).append(dataValue)
        val keys1 = intArrayOf()
        val out1 = arrayOfNulls<Any>(1)
        decode(keys1, false, "", out1)
        val text = t.q(builder1.append((out1[0] as String).intern()), extraValue, ')')
        indexB = (indexA + 113) % 128
        return text
    }

    companion object {
        /**
         * Byte source for buildName, which reads from it only when asked for more than one byte.
         */
        private var publicKeyByteArray: ByteArray? = null
        private var keySeed = 0

        /**
         * Companion initializers and init blocks run in textual order, so initKeys runs before the
         * counters below are assigned.
         */
        init {
            initKeys()
        }

        private var index = 0
        private var index2 = 1
        private var indexB = 0
        private var indexA = 1
        private var encodedData: CharArray? = charArrayOf()

        @JvmStatic
        fun initKeys() {
            publicKeyByteArray = byteArrayOf()
            keySeed = 21
        }

        /**
         * Decodes a slice of [encodedData] described by [keys] and stores the resulting string in out[0].
         */
        private fun decode(keys: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
            var maskBytes: ByteArray? = null
            // With a mask, each position's mask byte helps choose which of two two-argument char
            // mappings is applied.
            if (mask != null) {
                index = (index2 + 19) % 128
                maskBytes = mask.toByteArray(charset(""))
            }
            val cursor = DecodeCursor()
            // keys must hold at least four ints: slice start, slice length, shift and rotation.
            // start + length must lie within the table, or the arraycopy below throws.
            val start = keys[0]
            val length = keys[1]
            val shift = keys[2]
            val rotation = keys[3]
            var table = encodedData
            val intType = Int::class.javaPrimitiveType
            // Every char of the whole table is mapped through a one-argument method, first looked
            // up by id in ReflectionCache and loaded when it is absent. The mapped copy is used
            // only for this call, and encodedData itself is not replaced.
            if (table != null) {
                val tableLength = table.size
                val transformed = CharArray(tableLength)
                for (i in 0 until tableLength) {
                    val current = table[i]
                    try {
                        val args = arrayOf<Any?>(current.code)
                        var method = ReflectionCache.getCachedMethod(432053339)
                        if (method == null) {
                            method = ReflectionCache.loadMethod(
                                Color.alpha(0) + 1953,
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 38,
                                782091634, false, buildName(0, 0, 0), arrayOf(intType)
                            )
                        }
                        transformed[i] = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause unwraps reflection's wrapper exception, so callers
                        // see what the invoked method threw.
                        throw e.cause ?: e
                    }
                }
                table = transformed
            }
            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)
            if (maskBytes != null) {
                val decoded = CharArray(length)
                cursor.position = 0
                var previous = '\u0000'
                // Inside this loop, cursor.position changes only through the reflective call that
                // receives cursor as both arguments. That call must advance it for the loop to
                // end.
                while (true) {
                    val position = cursor.position
                    if (position >= length) {
                        chars = decoded
                        break
                    }
                    var counter = index2
                    val branch = counter + 65
                    index = branch % 128
                    // The test flips with the parity of index2 + 65. For example, index2 = 1 gives
                    // 66, which is even, so the first mapping applies when the mask byte is 1.
                    if (if (branch % 2 != 0) maskBytes[position].toInt() == 0 else maskBytes[position].toInt() == 1) {
                        counter += 45
                        index = counter % 128
                        val current = chars[position]
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.getCachedMethod(1683182008)
                            if (method == null) {
                                method = ReflectionCache.loadMethod(
                                    3593 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                    ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                    Drawable.resolveOpacity(0, 0) + 55,
                                    1393428625, false, buildName(0, 0x38, 0), arrayOf(intType, intType)
                                )
                            }
                            decoded[position] = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val current = chars[position]
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.getCachedMethod(1834798806)
                            if (method == null) {
                                val threadOffset = 2261 - (Process.myTid() shr 22)
                                val charSeed = (26354 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                                val minVolume = AudioTrack.getMinVolume()
                                val nameLength = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 36
                                method = ReflectionCache.loadMethod(
                                    threadOffset, charSeed, nameLength,
                                    1510053887, false, buildName(0, 1, 0), arrayOf(intType, intType)
                                )
                            }
                            decoded[position] = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    previous = decoded[cursor.position]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = ReflectionCache.getCachedMethod(-889310967)
                        if (method == null) {
                            val packedOffset = 3845 - ExpandableListView.getPackedPositionChild(0L)
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val charSeed = (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                            val nameLength = 57 - Color.green(0)
                            method = ReflectionCache.loadMethod(
                                packedOffset, charSeed, nameLength,
                                -39622624, false, buildName(0, 7, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates left by rotation. For example, length 5, rotation 2 and "abcde" give split
            // 3, and the result is "cdeab". A rotation larger than length makes split negative,
            // and arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Position i takes chars[length - 1 - i], so "cdeab" becomes "baedc". Both array
            // branches create the same empty array.
            if (reverse) {
                val counter = index + 63
                index2 = counter % 128
                val reversed = if (counter % 2 == 0) CharArray(length) else CharArray(length)
                cursor.position = 0
                while (true) {
                    var position = cursor.position
                    if (position >= length) {
                        break
                    }
                    index2 = (index + 11) % 128
                    reversed[position] = chars[length - position - 1]
                    position++
                    cursor.position = position
                }
                chars = reversed
            }
            // Subtracts keys[2] from each char code. The loop starts at 1 when index2 + 7 is odd,
            // which leaves the first char unchanged.
            if (shift > 0) {
                val counter = index2 + 7
                index = counter % 128
                cursor.position = if (counter % 2 != 0) 1 else 0
                while (true) {
                    var position = cursor.position
                    if (position >= length) {
                        break
                    }
                    chars[position] = (chars[position].code - keys[2]).toChar()
                    position++
                    cursor.position = position
                }
            }
            // The final char array becomes out[0], which is how callers receive the result.
            out[0] = String(chars)
        }

        /**
         * Produces count * 3 + 1 bytes. The first byte is seed + 66, and each later byte adds
         * key[keyIndex] to the running value, starting at key index 4 - 3 * keyStart. Every call
         * here passes count 0, so the loop returns one byte before key is read. For example, seed
         * 0x38 gives 56 + 66 = 122.
         */
        private fun buildName(keyStart: Int, seed: Byte, count: Int): String {
            val last = count * 3
            val key = publicKeyByteArray
            var keyIndex = 3 - keyStart * 3
            var value = seed + 66
            val resultBytes = ByteArray(last + 1)
            var outIndex = -1
            // A null key adds keyIndex to the first value, for example 3 + 66 for keyStart 0 and
            // seed 0. initKeys leaves the key non-null.
            if (key == null) {
                value = keyIndex + value
                outIndex = -1
            }
            while (true) {
                // toByte keeps the low 8 bits, so 200 is stored as -56. ISO_8859_1 then maps that
                // byte back to char code 200.
                outIndex++
                resultBytes[outIndex] = value.toByte()
                keyIndex++
                if (outIndex == last) {
                    // Each byte becomes one char with a zero high byte
                    return String(resultBytes, Charsets.ISO_8859_1)
                }
                // The running sum accumulates, so each byte depends on every key byte read before
                // it. keyIndex past the key's end throws.
                value = key!![keyIndex] + value
            }
        }
    }
}
