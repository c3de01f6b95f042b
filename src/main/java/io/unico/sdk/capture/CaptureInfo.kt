/*
 * Holds four text values, two required (first, fourth) and two nullable (second, third), and
 * exposes them through accessors, equals, hashCode and toString. toString puts a label before each
 * field; each label is produced by decryptInto. decryptInto walks its input one character at a
 * time over copied key and table arrays. For each character it calls helper methods that
 * MethodResolver finds by reflection, and these act on a shared Error state object. The companion
 * counters cursorA, cursorB, stateIndex and stateSeed are changed by most calls and are shared by
 * every instance, so concurrent callers interleave their updates.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import io.unico.sdk.capture.Error
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * All four fields are vals, so no field changes after construction.
 */
class CaptureInfo(
    private val first: String,
    private val second: String?,
    private val third: String?,
    private val fourth: String
) {

    companion object {
        private var keyMask = 0
        private var keyBytes: ByteArray? = null

        /**
         * The init block runs when the companion is first used, so keyBytes and keyMask are set
         * before decodeString or decryptInto reads them.
         */
        init {
            initKeyTable()
        }

        /**
         * Each later write to these counters takes a sum modulo 128, so they stay within 0..127.
         */
        private var cursorA = 0
        private var cursorB = 1
        private var stateIndex = 0
        private var stateSeed = 1

        /**
         * These constants are read only in the output XOR at the end of each decryptInto round.
         */
        private const val seedLong = 6905210535238000237L
        private const val seedInt = 2082823789
        private const val seedChar = '\uA5CB'

        @JvmStatic
        fun initKeyTable() {
            // Every caller in this class passes halfLength 0 to decodeString, so this table is
            // never indexed there.
            keyBytes = byteArrayOf()
            keyMask = 73
        }

        // Builds a method name from the key table for reflective lookup.
        private fun decodeString(seed: Int, offset: Byte, halfLength: Int): String {
            // The result has halfLength*2+1 characters. The first byte is seed + 103, plus
            // lastIndex when there is no table, and each later byte adds the next table entry,
            // reading from index 4 - offset*4 onward. With halfLength 0 the loop returns on its
            // first pass, so the result is one character and the table is never read.
            val lastIndex = halfLength * 2
            val table = keyBytes
            var tableIndex = 3 - offset * 4
            var value = seed + 103
            val bytes = ByteArray(lastIndex + 1)
            var position = -1
            if (table == null) {
                value = lastIndex + value
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == lastIndex) {
                    // Masking with 0xff maps each byte to a char in 0..255, so negative bytes
                    // never become negative code points.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                tableIndex++
                value += table!![tableIndex]
            }
        }

        // Decodes an obfuscated string and stores it in result[0].
        private fun decryptInto(
            input: String?,
            key: String?,
            keyXor: Char,
            keyIndex: Int,
            encodedString: String?,
            result: Array<Any?>
        ) {
            var counter = cursorB
            cursorA = (counter + 81) % 128
            val table: CharArray?
            if (encodedString != null) {
                counter += 83
                cursorA = counter % 128
                if (counter % 2 != 0) {
                    table = encodedString.toCharArray()
                    val unused = 15 / 0
                } else {
                    table = encodedString.toCharArray()
                }
            } else {
                table = null
            }
            val keyChars: CharArray?
            if (key != null) {
                val next = cursorA + 51
                cursorB = next % 128
                if (next % 2 == 0) {
                    key.toCharArray()
                    throw NullPointerException()
                }
                keyChars = key.toCharArray()
            } else {
                keyChars = null
            }
            val inputChars: CharArray?
            if (input != null) {
                cursorA = (cursorB + 1) % 128
                inputChars = input.toCharArray()
            } else {
                inputChars = null
            }
            // state carries the loop position and the current character. The reflective helpers
            // read and update it between the steps below.
            val state = Error()
            // The !! checks mean key, encodedString and input must be non-null. keyCopy[0] and
            // tableCopy[2] also require at least one key character and three table characters.
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val tableLength = table!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(table, 0, tableCopy, 0, tableLength)
            // The key and table are copied because the loop writes into keyCopy and tableCopy, so
            // each round sees the writes of earlier rounds.
            keyCopy[0] = (keyCopy[0].code xor keyXor.code).toChar()
            tableCopy[2] = (tableCopy[2].code + keyIndex).toChar()
            val inputLength = inputChars!!.size
            val decoded = CharArray(inputLength)
            state.position = 0
            while (state.position < inputLength) {
                cursorB = (cursorA + 113) % 128
                try {
                    // Each helper is looked up in MethodResolver's cache by a fixed id. It is
                    // resolved by name and parameter types only when that lookup returns null.
                    var indexMethod = MethodResolver.cachedMethod(1350754391)
                    if (indexMethod == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        indexMethod = MethodResolver.resolveMethod(
                            KeyEvent.keyCodeFromString("") + 3952,
                            (zoomControlsTimeout.sign - 1).toChar(),
                            (android.os.Process.myPid() shr 22) + 42,
                            1742715262, false, decodeString(2, 0, 0), arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val readIndex = (indexMethod as Method).invoke(null, state) as Int

                    var writeIndexMethod = MethodResolver.cachedMethod(-310638235)
                    if (writeIndexMethod == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val elapsedCpuTime1 = android.os.Process.getElapsedCpuTime()
                        writeIndexMethod = MethodResolver.resolveMethod(
                            elapsedCpuTime.sign + 3902,
                            TextUtils.getTrimmedLength("").toChar(),
                            50 - elapsedCpuTime1.sign,
                            -635350964, false, decodeString(0, 0, 0), arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val writeIndex = (writeIndexMethod as Method).invoke(null, state) as Int

                    // The key character is chosen by position modulo 4. Position 5, for example,
                    // uses keyCopy[1], so inputs of four or more characters need a key of at least
                    // four characters.
                    val word = keyCopy[state.position % 4].code * 32718
                    val tableChar = tableCopy[readIndex]
                    // The result of stepMethod is not used. Its effect has to be on state, because
                    // state.value is read after the next helper runs.
                    var stepMethod = MethodResolver.cachedMethod(468741255)
                    val intType = Int::class.javaPrimitiveType!!
                    if (stepMethod == null) {
                        stepMethod = MethodResolver.resolveMethod(
                            View.combineMeasuredStates(0, 0) + 3164,
                            (25756 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            101 - TextUtils.lastIndexOf("", '0', 0, 0),
                            749548974, false, decodeString(3, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, intType, intType)
                        )
                    }
                    (stepMethod as Method).invoke(null, state, word, tableChar.code)

                    val word1 = keyCopy[writeIndex].code * 32718
                    val tableChar1 = tableCopy[readIndex]
                    var charMethod = MethodResolver.cachedMethod(-894969560)
                    if (charMethod == null) {
                        // keyMask is 73, so nameSeed is 73 and 7 = 1 and nameOffset is 0, which
                        // again gives decodeString a halfLength of 0.
                        val nameSeed = (keyMask and 7).toByte()
                        val nameOffset = (nameSeed - 1).toByte()
                        charMethod = MethodResolver.resolveMethod(
                            Color.argb(0, 0, 0, 0) + 3846,
                            Color.alpha(0).toChar(),
                            56 - TextUtils.indexOf("", '0'),
                            -33914879, false, decodeString(nameSeed.toInt(), nameOffset, nameOffset.toInt()),
                            arrayOf<Class<*>>(intType, intType)
                        )
                    }
                    val replacement = (charMethod as Method).invoke(null, word1, tableChar1.code) as Char

                    // writeIndex has to be a valid index into both tableCopy and keyCopy, because
                    // both arrays are written at that index.
                    tableCopy[writeIndex] = replacement
                    val current = state.value
                    keyCopy[writeIndex] = current
                    val position = state.position
                    // The output character is the state character XORed with the input character.
                    // That value is then XORed with fixed masks; each mask is one seed constant
                    // XORed with the same 64-bit value.
                    val mixed = (current.code xor inputChars[position].code).toLong() xor (seedLong xor 0x5fd43c657c255e6dL)
                    decoded[position] = ((seedInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor mixed xor
                            (seedChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                    // The loop ends when position reaches inputLength, so the decoded text has
                    // exactly as many characters as the input.
                    state.position = position + 1
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing the cause passes the helper's own exception to the caller.
                    throw e.cause ?: e
                }
            }
            // The single-slot result array serves as an out parameter, and the caller reads and
            // casts slot 0.
            result[0] = String(decoded)
        }
    }

    /**
     * Returns third unchanged and also advances the shared counters.
     */
    fun thirdValue(): String? {
        val next = stateIndex + 95
        stateSeed = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return third
    }

    /**
     * Fields are compared in the order first, second, third, fourth. String equality treats two
     * null values of second as equal.
     */
    override fun equals(other: Any?): Boolean {
        stateIndex = (stateSeed + 109) % 128
        if (this === other) return true
        if (other !is CaptureInfo) return false
        if (first != other.first) {
            return false
        }
        if (second != other.second) {
            return false
        }
        if (third != other.third) {
            val next = stateIndex + 23
            stateSeed = next % 128
            return next % 2 == 0
        }
        if (fourth == other.fourth) {
            return true
        }
        stateIndex = (stateSeed + 57) % 128
        return false
    }

    override fun hashCode(): Int {
        // The combination expands to first*29791 + second*961 + third*31 + fourth, with a null
        // second counted as 0. If all four hashes are 1, the result is 29791 + 961 + 31 + 1 =
        // 30784.
        val firstHash = first.hashCode() * 31
        val secondText = second
        val secondHash: Int
        if (secondText == null) {
            stateIndex = (stateSeed + 125) % 128
            secondHash = 0
        } else {
            secondHash = secondText.hashCode()
        }
        val partial = (firstHash + secondHash) * 31
        val thirdText = third
        val thirdHash: Int
        if (thirdText == null) {
            val next = stateIndex + 63
            stateSeed = next % 128
            thirdHash = if (next % 2 == 0) 1 else 0
        } else {
            thirdHash = thirdText.hashCode()
            stateSeed = (stateIndex + 17) % 128
        }
        val result = fourth.hashCode() + (partial + thirdHash) * 31
        val next = stateIndex + 111
        stateSeed = next % 128
        if (next % 2 == 0) {
            val unused = 80 / 0
        }
        return result
    }

    /**
     * Returns second unchanged. stateIndex ends at the old stateSeed plus 125, modulo 128.
     */
    fun secondValue(): String? {
        var seed = stateSeed
        val next = seed + 109
        stateIndex = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        val value = second
        seed += 125
        stateIndex = seed % 128
        return value
    }

    /**
     * Returns fourth unchanged. stateSeed ends at stateIndex plus 103, modulo 128.
     */
    fun fourthValue(): String {
        val next = stateSeed + 63
        var index = next % 128
        stateIndex = index
        val value: String
        if (next % 2 != 0) {
            value = fourth
            val unused = 61 / 0
        } else {
            value = fourth
        }
        index += 103
        stateSeed = index % 128
        return value
    }

    /**
     * Returns first unchanged after rolling stateSeed and stateIndex forward.
     */
    fun firstValue(): String {
        stateSeed = (stateIndex + 73) % 128
        val seed = stateSeed
        val value = first
        val next = seed + 49
        stateIndex = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * The builder collects label, first, label, second, label, third and a fourth label in that
     * order. It then goes to t.q together with fourth and ')'.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val firstKey = (TextUtils.getOffsetBefore("", 0) + 47325).toChar()
        val firstPacked = ExpandableListView.getPackedPositionForChild(0, 0)
        val firstShift = -1498189500 - firstPacked.sign
        val firstLabel = arrayOfNulls<Any>(1)
        decryptInto("", "", firstKey, firstShift, "\u0000\u0000\u0000\u0000", firstLabel)
        // intern returns the pooled String instance for the label, and StringBuilder.append writes
        // a null field as the text null.
        val withFirst = builder.append((firstLabel[0] as String).intern()).append(first)

        val secondKey = View.getDefaultSize(0, 0).toChar()
        val maxVolume = AudioTrack.getMaxVolume()
        // The sign of getMaxVolume is computed by hand as 1, 0 or -1, so secondShift differs from
        // its constant by at most one.
        val secondShift = -2135909016 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val secondLabel = arrayOfNulls<Any>(1)
        decryptInto("", "", secondKey, secondShift, "\u0000\u0000\u0000\u0000", secondLabel)
        val withSecond = withFirst.append((secondLabel[0] as String).intern()).append(second)

        val thirdKey = View.MeasureSpec.getSize(0).toChar()
        val thirdPacked = ExpandableListView.getPackedPositionForChild(0, 0)
        val thirdShift = thirdPacked.sign + 1310188591
        val thirdLabel = arrayOfNulls<Any>(1)
        decryptInto("", "", thirdKey, thirdShift, "\u0000\u0000\u0000\u0000", thirdLabel)
        val withThird = withSecond.append((thirdLabel[0] as String).intern()).append(third)

        val fourthKey = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
        val fourthShift = Drawable.resolveOpacity(0, 0)
        val fourthLabel = arrayOfNulls<Any>(1)
        decryptInto("", "", fourthKey, fourthShift, "\u0000\u0000\u0000\u0000", fourthLabel)
        val text: String = t.q(withThird.append((fourthLabel[0] as String).intern()), fourth, ')')

        // The counters are advanced only after the text is built, so a failure in decryptInto
        // leaves stateIndex unchanged by this call.
        val next = stateSeed + 119
        stateIndex = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }
}
