/*
 * CaptureKey holds five immutable Int values and exposes them through getters, equality, hashing
 * and a text form. The companion object keeps static counters that most getters and all three
 * overrides rewrite modulo 128, so this state is shared by every instance. toString assembles its
 * text from five label segments, each decoded from the shared encodedChars array by decode,
 * alternating with the field values. decode looks up three helper methods by numeric id through
 * MethodCache, resolves any that are absent, and invokes them reflectively for each character.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import outline.StringOutline

/**
 * Holds five constructor values that are never reassigned; each public getter returns one of them.
 */
class CaptureKey(private val firstValue: Int, private val secondValue: Int,
                 private val thirdValue: Int, private val fourthValue: Int,
                 private val fifthValue: Int) {
    /**
     * The counters below only move between 0 and 127, because every update takes the result modulo
     * 128.
     */
    companion object {
        private var stringTable: ByteArray? = null
        private var stringSeed: Int = 0
        private var decodeCounter: Int = 0
        private var decodeCounterNext: Int = 0
        private var stateCounter: Int = 0
        private var stateToggle: Int = 0
        private var encodedChars: CharArray = charArrayOf()
        private var decodeKey: Long = 0L

        /**
         * initTable runs after stringSeed is set to 0 and overwrites it with 63, so 63 is the
         * value decode later reads.
         */
        init {
            stringSeed = 0
            initTable()
            decodeCounter = 0
            decodeCounterNext = 1
            stateCounter = 0
            stateToggle = 1
            encodedChars = charArrayOf()
            decodeKey = 3546820017407040885L
        }

        /**
         * Replaces stringTable with a fresh array and sets stringSeed to 63, whose low bit decode
         * uses when it resolves its first helper.
         */
        @JvmStatic
        fun initTable() {
            stringTable = byteArrayOf()
            stringSeed = 63
        }

        /**
         * Decodes [length] characters of [encodedChars] starting at [offset] with the help of
         * reflectively resolved methods and stores the result in `out[0]`.
         */
        private fun decode(offset: Int, length: Int, seed: Char, out: Array<Any?>) {
            try {
                val state = DecodeState()
                val values = LongArray(length)
                state.index = 0
                // Only counter bookkeeping; neither value feeds into the decoded characters.
                decodeCounterNext = (decodeCounter + 31) % 128
                while (state.index < length) {
                    val index = state.index
                    val encoded = encodedChars[offset + index]
                    val charArgs = arrayOf<Any?>(encoded.code)
                    // A null lookup means the helper has not been resolved yet, so the arguments
                    // are built from platform calls and passed to MethodCache.resolve.
                    var toLong = MethodCache.get(-1726319290)
                    val intType = Int::class.javaPrimitiveType!!
                    if (toLong == null) {
                        // For any key repeat delay below 65536 the shift yields 0, which leaves
                        // the name offset at 3903.
                        val nameOffset = 3903 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        // Takes the sign of the scroll friction and subtracts 1, so a positive
                        // friction gives a seed of 0.
                        val nameSeed = ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                        val nameLength = 49 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val first = (stringSeed and 1).toByte()
                        val second = (-first).toByte()
                        toLong = MethodCache.resolve(nameOffset, nameSeed, nameLength, -1371067281, false,
                                decodeName(first, second.toInt(), (second + 1).toByte().toShort()),
                                arrayOf<Class<*>>(intType))
                    }
                    // The first helper maps the code of one encoded character to a Long.
                    val encodedValue = (toLong as Method).invoke(null, *charArgs) as Long
                    val position = state.index.toLong()
                    val key = decodeKey
                    val mixArgs = arrayOf<Any?>(encodedValue, position, key, seed.code)
                    var mix = MethodCache.get(483691620)
                    if (mix == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val nameOffset = 3803 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val nameSeed = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                        val nameLength = 43 - View.combineMeasuredStates(0, 0)
                        val first = stringTable!!.size.toByte()
                        val second = (first - 5).toByte()
                        val name = decodeName(first, second.toInt(), (second + 1).toByte().toShort())
                        val longType = Long::class.javaPrimitiveType!!
                        val types = arrayOf<Class<*>>(longType, longType, longType, intType)
                        mix = MethodCache.resolve(nameOffset, nameSeed, nameLength, 730453325, false, name, types)
                    }
                    // The second helper combines that Long with the character position, decodeKey
                    // and the seed into the value stored for this position.
                    values[index] = (mix as Method).invoke(null, *mixArgs) as Long
                    // Nothing else in the loop changes state.index, so the loop can only end if
                    // this helper moves the index forward.
                    val stepArgs = arrayOf<Any?>(state, state)
                    var step = MethodCache.get(1690502892)
                    if (step == null) {
                        val nameOffset = 4298 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val nameSeed = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar()
                        val packedPosition1 = ExpandableListView.getPackedPositionForGroup(0)
                        val nameLength = 82 - (if (packedPosition1 < 0L) -1 else if (packedPosition1 == 0L) 0 else 1)
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        step = MethodCache.resolve(nameOffset, nameSeed, nameLength, 1402888133, false,
                                decodeName(first, second.toInt(), (second + 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (step as Method).invoke(null, *stepArgs)
                }
                // The second pass keeps only the low 16 bits of each computed Long as one output
                // character.
                val chars = CharArray(length)
                state.index = 0
                decodeCounter = (decodeCounterNext + 69) % 128
                while (state.index < length) {
                    val index = state.index
                    chars[index] = values[index].toInt().toChar()
                    val stepArgs = arrayOf<Any?>(state, state)
                    var step = MethodCache.get(1690502892)
                    if (step == null) {
                        // The arguments come from other platform calls, but the id 1402888133 and
                        // the parameter types match those used in the first loop.
                        val nameOffset = 4298 - View.getDefaultSize(0, 0)
                        val nameSeed = KeyEvent.normalizeMetaState(0).toChar()
                        val nameLength = 82 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        step = MethodCache.resolve(nameOffset, nameSeed, nameLength, 1402888133, false,
                                decodeName(first, second.toInt(), (second + 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (step as Method).invoke(null, *stepArgs)
                }
                // The caller reads the result from out[0], which avoids a return value.
                out[0] = String(chars)
            } catch (e: Throwable) {
                // Reflective invoke wraps a helper's exception, so the underlying cause is
                // rethrown when one exists.
                throw e.cause ?: e
            }
        }

        @JvmStatic
        fun readThird(args: Array<Any?>, i: Int, i1: Int, i2: Int): Any {
            val key = args[0] as CaptureKey
            stateToggle = (stateCounter + 95) % 128
            val toggle = stateToggle
            val value = key.thirdValue
            stateCounter = (toggle + 121) % 128
            return value
        }

        /**
         * Builds a string of 1 - 4 * s bytes, so an s of 0 yields one byte. The first byte is b +
         * 112, and each later byte subtracts the next stringTable entry, starting at index i + 5,
         * from the running value. Each byte then becomes one char in the range 0 to 255.
         */
        private fun decodeName(b: Byte, i: Int, s: Short): String {
            var position = i + 4
            var value = b + 112
            val size = 1 - s * 4
            val table = stringTable
            val result = ByteArray(size)
            if (table == null) {
                value = -value + position
            }
            var written = 0
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == size) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                }
                position++
                value = -table!![position] + value
                written = next
            }
        }
    }

    val first: Int
        get() {
            val toggle = stateToggle
            val value = firstValue
            stateCounter = (toggle + 7) % 128
            return value
        }

    val second: Int
        get() {
            val counter = stateCounter
            val value = secondValue
            stateToggle = (counter + 3) % 128
            return value
        }

    val third: Int
        get() = readThird(arrayOf<Any?>(this), 937209791, -937209791, System.identityHashCode(this)) as Int

    val fourth: Int
        get() {
            val toggle = stateToggle
            val value = fourthValue
            val i = toggle + 5
            stateCounter = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

    val fifth: Int
        get() {
            val counter = stateCounter
            val value = fifthValue
            stateToggle = (counter + 89) % 128
            return value
        }

    /**
     * Checks identity first, then the type, then compares fields in constructor order and returns
     * at the first difference; the counter writes on each path do not alter the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            stateCounter = (stateToggle + 53) % 128
            return true
        }
        if (other !is CaptureKey) {
            stateToggle = (stateCounter + 107) % 128
            return false
        }
        if (firstValue != other.firstValue) {
            return false
        }
        if (secondValue != other.secondValue) {
            return false
        }
        if (thirdValue != other.thirdValue) {
            val i = stateToggle + 109
            stateCounter = i % 128
            return i % 2 != 0
        }
        if (fourthValue != other.fourthValue) {
            stateCounter = (stateToggle + 81) % 128
            return false
        }
        if (fifthValue != other.fifthValue) {
            stateToggle = (stateCounter + 115) % 128
            return false
        }
        stateToggle = (stateCounter + 35) % 128
        return true
    }

    override fun hashCode(): Int {
        val counter = (stateToggle + 55) % 128
        stateCounter = counter
        // A base-31 polynomial over the five fields whose Int arithmetic wraps on overflow, so
        // keys that compare equal produce the same hash. For values 1, 2, 3, 4, 5 the steps give
        // 33, 1026, 31810 and finally 986115.
        val result = (((firstValue * 31 + secondValue) * 31 + thirdValue) * 31 + fourthValue) * 31 + fifthValue
        stateToggle = (counter + 21) % 128
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // The modifier meta-state mask has 0xFF as its low byte, so toByte gives -1 and the offset
        // is 0, while the zero measure spec keeps the length at 35.
        val offset = -1 - KeyEvent.getModifierMetaStateMask().toByte()
        val length = 35 - View.MeasureSpec.getSize(0)
        val seed = ExpandableListView.getPackedPositionGroup(0L).toChar()
        val out = arrayOfNulls<Any>(1)
        decode(offset, length, seed, out)
        // Interning means every call returns the pooled instance for each label text.
        val builder1 = builder.append((out[0] as String).intern()).append(firstValue)
        // Offsets evaluate to 35, 54, 66 and 84 and lengths to 19, 12, 18 and 24, given a positive
        // elapsed time and zoom timeout. The five segments therefore cover consecutive ranges of
        // encodedChars from index 0 through 107.
        val offset1 = 35 - TextUtils.getOffsetAfter("", 0)
        val length1 = 19 - Color.argb(0, 0, 0, 0)
        val seed1 = TextUtils.indexOf("", "", 0).toChar()
        val out1 = arrayOfNulls<Any>(1)
        decode(offset1, length1, seed1, out1)
        val builder2 = builder1.append((out1[0] as String).intern()).append(secondValue)
        val minVolume = AudioTrack.getMinVolume()
        val offset2 = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 54
        val length2 = 12 - TextUtils.indexOf("", "", 0)
        val seed2 = TextUtils.getCapsMode("", 0, 0).toChar()
        val out2 = arrayOfNulls<Any>(1)
        decode(offset2, length2, seed2, out2)
        val builder3 = builder2.append((out2[0] as String).intern()).append(thirdValue)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val offset3 = 67 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val length3 = 19 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
        val seed3 = (View.MeasureSpec.getMode(0) + 42413).toChar()
        val out3 = arrayOfNulls<Any>(1)
        decode(offset3, length3, seed3, out3)
        val builder4 = builder3.append((out3[0] as String).intern()).append(fourthValue)
        val offset4 = 84 - Color.green(0)
        val length4 = 24 - TextUtils.indexOf("", "", 0, 0)
        val seed4 = (16104 - Color.green(0)).toChar()
        val out4 = arrayOfNulls<Any>(1)
        decode(offset4, length4, seed4, out4)
        // The last segment is followed by fifthValue and a closing parenthesis through
        // StringOutline.appendAndFinish, which yields the finished string.
        val result = StringOutline.appendAndFinish(builder4.append((out4[0] as String).intern()), fifthValue, ')')
        // The counter update runs after the string is complete and does not change the returned
        // text.
        stateToggle = (stateCounter + 111) % 128
        return result
    }
}
