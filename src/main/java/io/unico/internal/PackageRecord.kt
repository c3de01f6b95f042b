/*
 * Holds a package name with an optional media set and release value, and gives equality, hashing,
 * accessors and a labelled string over those three fields. The companion keeps two pairs of
 * counters, advanced modulo 128; the parity of a counter plus a constant decides whether some
 * accessors throw NullPointerException. toString gets its labels from decrypt, which translates a
 * character table through a method resolved at run time, subtracts a key returned by a second
 * method, and reads its input back to front.
 */
package io.unico.internal

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

class PackageRecord(
    private val packageName: String,
    private val mediaSet: String? = null,
    private val releaseValue: Long? = null,
    ) {

    companion object {
        /**
         * Read only by decodeString; the companion init fills it through initData.
         */
        private var encodedData: ByteArray? = null
        private var encodedKey: Int = 0

        init {
            initData()
        }

        /**
         * Advanced only inside decrypt, each update writing one counter from the other plus an odd
         * constant, modulo 128.
         */
        private var stateA = 0
        private var stateB = 1
        /**
         * Updated by equals, hashCode, toString and both getters.
         */
        private var accessStateA = 0
        private var accessStateB = 1

        /**
         * Translated element by element at the start of decrypt; when null that step is skipped
         * and the later table lookups dereference null.
         */
        private var firstCharPart: CharArray? = charArrayOf()
        /**
         * Sole argument to the method found under key 391397088; the Int it returns is subtracted
         * from every output char.
         */
        private var decodeKeySeed: Int = 1905836695
        /**
         * Together with useByteInput this chooses decrypt's input: the bytes of data first, then
         * the chars of text, and otherwise the codes array.
         */
        private var serverBasedRelease = true
        private var useByteInput = true

        /**
         * Makes 1 - half*3 bytes. The first is 115 - shift*2, and each later byte subtracts
         * data[index] from the previous one, with index starting at 4 - start*3. For half 0 the
         * size is 1, so the loop returns after one byte without reading data.
         */
        private fun decodeString(start: Byte, shift: Int, half: Byte): String {
            val size = 1 - half * 3
            val data = encodedData
            var index = 4 - start * 3
            var value = 115 - shift * 2
            val byteBuffer = ByteArray(size)
            // With no data the first byte is size - index, and index moves on by one.
            if (data == null) {
                val next = index + 1
                value = -index + size
                index = next
            }
            var position = 0
            while (true) {
                val next = position + 1
                byteBuffer[position] = value.toByte()
                if (next == size) {
                    return String(byteBuffer, Charsets.ISO_8859_1)
                }
                val current = data!![index]
                index++
                value = -current + value
                position = next
            }
        }

        @JvmStatic
        fun initData() {
            encodedData = byteArrayOf()
            encodedKey = 139
        }

        /** Decodes text through a character table whose entries are mapped by reflectively resolved methods. */
        private fun decrypt(res: Int, text: String?, codes: IntArray?, data: String?, out: Array<Any?>) {
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val filterValue: ByteArray? = if (data != null) (data as java.lang.String).getBytes("") else null
            val charArrayResult: CharArray?
            if (text != null) {
                // When stateB + 51 is odd, the text is converted and a NullPointerException is
                // thrown. With stateB at its starting 1, the sum is 52, so the chars are kept.
                val next = stateB + 51
                stateA = next % 128
                if (next % 2 != 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                charArrayResult = text.toCharArray()
            } else {
                charArrayResult = null
            }
            val e = DecodeCursor()
            var table = firstCharPart
            val intType = Int::class.javaPrimitiveType!!
            // Each entry's code is passed to the method found under key 1974738738, and the Char
            // it returns goes to the same index. When stateA + 125 is even the loop starts at 1,
            // so index 0 keeps the zero char; with stateA at 0 the sum is 125 and every entry is
            // mapped.
            if (table != null) {
                val next = stateA + 125
                stateB = next % 128
                val length = table.size
                val charminarCArray = CharArray(length)
                var i1 = if (next % 2 == 0) 1 else 0
                while (i1 < length) {
                    stateA = (stateB + 29) % 128
                    val codePoint = table[i1]
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(codePoint.code)
                        var method: Any? = ReflectionCache.find(1974738738)
                        if (method == null) {
                            val first = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            val nameLength = TextUtils.lastIndexOf("", '0', 0, 0) + 35
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            method = ReflectionCache.resolve(
                                first,
                                nameLength,
                                281 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                -1062082454,
                                false,
                                "",
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        // The cast requires the resolved method to return a boxed Character.
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    charminarCArray[i1] = charValue
                    i1++
                }
                table = charminarCArray
            }
            val keySeed = decodeKeySeed
            val intResult: Int
            try {
                val args = arrayOf<Any?>(keySeed)
                // Resolved once per decrypt call; its result, intResult, is the key subtracted in
                // all three branches below.
                var method: Any? = ReflectionCache.find(391397088)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val first = (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                    val nameLength = 37 - TextUtils.getOffsetBefore("", 0)
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val nameOffset = 1195 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                    val start: Byte = 0
                    val shift = (start + 1).toByte()
                    method = ReflectionCache.resolve(
                        first,
                        nameLength,
                        nameOffset,
                        -1571698248,
                        false,
                        decodeString(start, shift.toInt(), (shift - 1).toByte()),
                        arrayOf<Class<*>>(intType)
                    )
                }
                intResult = (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

            // Output i reads filterValue[length - 1 - i], so input of length 3 maps byte 2 to
            // output 0 and byte 0 to output 2. Nothing here increments e.index; the loop moves
            // forward only through the method found under key -230291716, which receives the
            // cursor twice after each char.
            if (useByteInput) {
                stateA = (stateB + 69) % 128
                e.length = filterValue!!.size
                val charResult = CharArray(e.length)
                e.index = 0
                while (true) {
                    val index = e.index
                    val length = e.length
                    if (index >= length) {
                        out[0] = String(charResult)
                        return
                    }
                    stateA = (stateB + 111) % 128
                    // The byte plus res must fall within the table; Char minus Int yields the
                    // shifted Char.
                    charResult[index] = table!![filterValue[length - 1 - index] + res] - intResult
                    try {
                        val args = arrayOf<Any?>(e, e)
                        var method: Any? = ReflectionCache.find(-230291716)
                        if (method == null) {
                            val first = View.combineMeasuredStates(0, 0).toChar()
                            val nameLength = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val nameOffset = 1944 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            val start: Byte = 0
                            val half: Byte = start
                            method = ReflectionCache.resolve(
                                first,
                                nameLength,
                                nameOffset,
                                1195635108,
                                false,
                                decodeString(start, half.toInt(), half),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }
            var i1 = 0
            // Same reverse walk over the text chars, but res is subtracted from each code rather
            // than added, and the cursor is again advanced only by the method invoked with it.
            if (serverBasedRelease) {
                e.length = charArrayResult!!.size
                val charArray2 = CharArray(e.length)
                e.index = 0
                while (true) {
                    val index = e.index
                    var length = e.length
                    if (index >= length) {
                        out[0] = String(charArray2)
                        return
                    }
                    length--
                    charArray2[index] = table!![charArrayResult[length - index].code - res] - intResult
                    try {
                        val args = arrayOf<Any?>(e, e)
                        var method: Any? = ReflectionCache.find(-230291716)
                        if (method == null) {
                            val first = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                            val nameLength = 35 - TextUtils.indexOf("", "", 0, 0)
                            val nameOffset = 1944 - Gravity.getAbsoluteGravity(0, 0)
                            val start: Byte = 0
                            val half: Byte = start
                            method = ReflectionCache.resolve(
                                first,
                                nameLength,
                                nameOffset,
                                1195635108,
                                false,
                                decodeString(start, half.toInt(), half),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }
            // The codes array is read in reverse with a local counter. No method is invoked, and
            // e.index is set from i1 on every pass.
            e.length = codes!!.size
            val charArray = CharArray(e.length)
            while (true) {
                e.index = i1
                i1 = e.index
                var length = e.length
                if (i1 >= length) {
                    break
                }
                length--
                charArray[i1] = table!![codes[length - i1] - res] - intResult
                i1++
            }
            out[0] = String(charArray)
        }
    }

    /**
     * Compares packageName, then mediaSet, then releaseValue; the two nullable fields use Kotlin
     * ==, so two nulls match. A counter is updated only on the paths after the names match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageRecord) return false

        if (packageName == other.packageName) {
            if (mediaSet != other.mediaSet) {
                accessStateA = (accessStateB + 27) % 128
                return false
            }
            if (releaseValue != other.releaseValue) {
                accessStateB = (accessStateA + 19) % 128
                return false
            }
            accessStateB = (accessStateA + 59) % 128
            return true
        }
        return false
    }

    /**
     * Both added constants are odd, so the second check has the same parity as the first and can
     * throw only if the first would have. With accessStateB at 1, both 62 and 118 are even, and
     * the value is returned.
     */
    fun getMediaSet(): String? {
        var counter = accessStateB
        val i = counter + 61
        accessStateA = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        val value = mediaSet
        counter += 117
        accessStateA = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * accessStateA + 115 picks the base, and the result is (base + mediaSet hash) * 31 +
     * releaseValue hash. With accessStateA at 0, 115 is odd, so the base is the name hash * 31;
     * accessStateB becomes 115, and 182 is even, so no exception is thrown.
     */
    override fun hashCode(): Int {
        val i = accessStateA + 115
        accessStateB = i % 128
        val base = if (i % 2 == 0) {
            packageName.hashCode() % 119
        } else {
            packageName.hashCode() * 31
        }
        var result = (base + (mediaSet?.hashCode() ?: 0)) * 31
        result += releaseValue?.hashCode() ?: 0
        val next = accessStateB + 67
        accessStateA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Throws when accessStateB + 91 is odd, so an even accessStateB is needed to return the name.
     */
    fun getPackageName(): String {
        val i = accessStateB + 91
        accessStateA = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        return packageName
    }

    /**
     * Each label comes from decrypt with null text and codes, so the byte branch runs while
     * useByteInput is set. The first two offsets are 127 because makeMeasureSpec(0, 0) and
     * getMode(0) are both 0. Labels are interned and placed before packageName, mediaSet and
     * releaseValue, followed by a closing parenthesis.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val first = arrayOfNulls<Any>(1)
        decrypt(127 - View.MeasureSpec.makeMeasureSpec(0, 0), null, null, "", first)
        builder.append((first[0] as String).intern()).append(packageName)
        val second = arrayOfNulls<Any>(1)
        decrypt(View.MeasureSpec.getMode(0) + 127, null, null, "", second)
        builder.append((second[0] as String).intern()).append(mediaSet)
        val third = arrayOfNulls<Any>(1)
        decrypt((Process.myPid() shr 22) + 127, null, null, "", third)
        val text = builder.append((third[0] as String).intern()).append(releaseValue).append(')').toString()
        accessStateB = (accessStateA + 97) % 128
        return text
    }
}
