/*
 * Holds a device and session report whose fields Gson maps to snake_case JSON keys through
 * @SerializedName, and renders it as text. toString produces fourteen labels at call time, each
 * from one of two companion helpers, transformText or decodeChars, which hand back a String
 * through a one-element array. It interleaves those labels with the text of the matching fields.
 * Both helpers walk a mutable state object whose index is moved by a method fetched through
 * MethodCache. They compute each character through further reflectively invoked static methods and
 * surface the underlying cause when a call fails. The companion's seeds, decodeKey and errorChars
 * are shared by every call, and buildName derives from decodeKey the strings passed to
 * MethodCache.load.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.annotations.SerializedName

import java.lang.reflect.Method

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * the collections default to empty rather than null. gsCodesHistory is a Set, so a repeated code
 * is kept once. Only recordingInfo and performanceTests are public; the private properties are
 * still written by Gson, which reads fields directly.
 */
internal data class DeviceReport(
        @SerializedName("event_session_id")
        private val eventSessionId: String? = null,

        @SerializedName("software_info")
        private val softwareInfo: SoftwareInfo? = null,

        @SerializedName("device_info")
        private val deviceInfo: DeviceInfo? = null,

        @SerializedName("display_info")
        private val displayInfo: DisplayInfo? = null,

        @SerializedName("network_info")
        private val networkInfo: List<NetworkInfo> = emptyList(),

        @SerializedName("memory_info")
        private val memoryInfo: MemoryInfo? = null,

        @SerializedName("cpu_info")
        private val cpuInfo: CpuInfo? = null,

        @SerializedName("cameras_info")
        private val camerasInfo: Map<String, CameraInfo> = emptyMap(),

        @SerializedName("debug_code")
        private val debugCode: Int? = null,

        @SerializedName("gs_checks")
        private val gsChecks: List<GsCheck> = emptyList(),

        @SerializedName("gs_codes_history")
        private val gsCodesHistory: Set<Int> = emptySet(),

        @SerializedName("suspicious_files")
        private val suspiciousFiles: List<String> = emptyList(),

        @SerializedName("recording_info")
        val recordingInfo: RecordingInfo? = null,

        @SerializedName("performance_tests")
        val performanceTests: PerformanceTests? = null,
) {
    /**
     * Every call rebuilds all fourteen labels through the companion helpers, so the cost grows
     * with each label's length and with any MethodCache misses. Nothing is cached between calls.
     */
    override fun toString(): String {
        // The helpers return Unit and deliver their text in slot 0. The later `as String` casts
        // need that slot filled; a helper that throws leaves it null and ends toString with that
        // exception.
        val out0 = arrayOfNulls<Any>(1)
        decodeChars(
                Gravity.getAbsoluteGravity(0, 0) + 38,
                ViewConfiguration.getLongPressTimeout() shr 16,
                TextUtils.getTrimmedLength("").toChar(),
                out0
        )
        // intern returns the pooled instance, so equal labels built by different calls share one
        // String object.
        val label0 = (out0[0] as String).intern()
        // Kept as String?; the concatenation at the end renders a null session id as "null".
        val sessionText = eventSessionId

        // The sign of the result is folded into -1, 0 or 1, the same way compareTo reports order,
        // and added to 15 to form the length argument.
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val out1 = arrayOfNulls<Any>(1)
        transformText(
                "",
                false,
                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 15,
                96 - KeyEvent.getModifierMetaStateMask().toByte(),
                MotionEvent.axisFromString("") + 9,
                out1
        )
        val label1 = (out1[0] as String).intern()
        // Kotlin's Any?.toString extension yields "null" for a null softwareInfo instead of
        // throwing; the same holds for the other nullable fields below.
        val softwareText = softwareInfo.toString()

        val out2 = arrayOfNulls<Any>(1)
        decodeChars(
                13 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                37 - TextUtils.indexOf("", '0', 0, 0),
                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                out2
        )
        val label2 = (out2[0] as String).intern()
        val deviceText = deviceInfo.toString()

        val out3 = arrayOfNulls<Any>(1)
        transformText(
                "",
                true,
                14 - KeyEvent.keyCodeFromString(""),
                View.resolveSize(0, 0) + 96,
                4 - ExpandableListView.getPackedPositionChild(0L),
                out3
        )
        val label3 = (out3[0] as String).intern()
        val displayText = displayInfo.toString()

        val out4 = arrayOfNulls<Any>(1)
        decodeChars(
                (ViewConfiguration.getTouchSlop() shr 8) + 15,
                51 - View.getDefaultSize(0, 0),
                (28811 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                out4
        )
        val label4 = (out4[0] as String).intern()
        // A List renders as its elements' toString joined by ", " inside brackets, so an empty
        // networkInfo gives "[]".
        val networkText = networkInfo.toString()

        val scrollFriction = ViewConfiguration.getScrollFriction()
        val out5 = arrayOfNulls<Any>(1)
        transformText(
                "",
                false,
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 13,
                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 95,
                13 - TextUtils.indexOf("", ""),
                out5
        )
        val label5 = (out5[0] as String).intern()
        val memoryText = memoryInfo.toString()

        val out6 = arrayOfNulls<Any>(1)
        transformText(
                "",
                true,
                ExpandableListView.getPackedPositionGroup(0L) + 10,
                (ViewConfiguration.getScrollBarSize() shr 8) + 90,
                3 - TextUtils.indexOf("", "", 0, 0),
                out6
        )
        val label6 = (out6[0] as String).intern()
        val cpuText = cpuInfo.toString()

        val out7 = arrayOfNulls<Any>(1)
        transformText(
                "",
                true,
                TextUtils.indexOf("", "") + 19,
                TextUtils.indexOf("", "") + 100,
                9 - TextUtils.indexOf("", '0', 0),
                out7
        )
        val label7 = (out7[0] as String).intern()
        // A Map renders entries as key=value inside braces, so an empty camerasInfo gives "{}".
        val camerasText = camerasInfo.toString()

        val out8 = arrayOfNulls<Any>(1)
        decodeChars(
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 12,
                66 - TextUtils.getCapsMode("", 0, 0),
                (TextUtils.lastIndexOf("", '0', 0, 0) + 40951).toChar(),
                out8
        )
        val label8 = (out8[0] as String).intern()
        // Gives the decimal digits of debugCode, or "null" when it is absent.
        val debugText = debugCode.toString()

        val out9 = arrayOfNulls<Any>(1)
        transformText(
                "",
                false,
                11 - Color.red(0),
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 90,
                7 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                out9
        )
        val label9 = (out9[0] as String).intern()
        val checksText = gsChecks.toString()

        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val out10 = arrayOfNulls<Any>(1)
        decodeChars(
                17 - Color.green(0),
                77 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                (ImageFormat.getBitsPerPixel(0) + 52895).toChar(),
                out10
        )
        val label10 = (out10[0] as String).intern()
        // The element order in this text follows the iteration order of whatever Set was passed to
        // the constructor.
        val codesText = gsCodesHistory.toString()

        val complexToFraction1 = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val out11 = arrayOfNulls<Any>(1)
        decodeChars(
                Drawable.resolveOpacity(0, 0) + 18,
                (if (complexToFraction1 > 0.0f) 1 else if (complexToFraction1 == 0.0f) 0 else -1) + 95,
                (TextUtils.indexOf("", "") + 51158).toChar(),
                out11
        )
        val label11 = (out11[0] as String).intern()
        val filesText = suspiciousFiles.toString()

        val scrollFriction1 = ViewConfiguration.getScrollFriction()
        val out12 = arrayOfNulls<Any>(1)
        transformText(
                "",
                false,
                (if (scrollFriction1 > 0.0f) 1 else if (scrollFriction1 == 0.0f) 0 else -1) + 15,
                TextUtils.getOffsetAfter("", 0) + 97,
                16 - Color.blue(0),
                out12
        )
        val label12 = (out12[0] as String).intern()
        val recordingText = recordingInfo.toString()

        // uptimeMillis is folded to its sign only, so the argument it feeds stays within one of
        // its neighbour and does not depend on how long the device has been up.
        val uptimeMillis = SystemClock.uptimeMillis()
        val complexToFloat = TypedValue.complexToFloat(0)
        val out13 = arrayOfNulls<Any>(1)
        decodeChars(
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 19,
                114 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 7959).toChar(),
                out13
        )
        // Labels and field texts alternate, starting with label0 and ending with performanceTests.
        // String.plus(Any?) turns a null performanceTests into "null", and the trailing "" leaves
        // the result unchanged.
        return label0 + sessionText + label1 + softwareText + label2 + deviceText + label3 + displayText +
                label4 + networkText + label5 + memoryText + label6 + cpuText + label7 + camerasText +
                label8 + debugText + label9 + checksText + label10 + codesText + label11 + filesText +
                label12 + recordingText + (out13[0] as String).intern() + performanceTests + ""
    }

    companion object {
        /**
         * Passed unchanged as the third argument of the scrambler in decodeChars. Nothing in this
         * file reassigns it, so every decodeChars call uses the same value.
         */
        private var uploadingMediaSeed = -4729034781149500838L
        /**
         * Second argument of the scrambler in transformText for every character position. It is
         * never changed here.
         */
        private var indexSeed = -275074403
        /**
         * buildName reads its bytes, and decodeChars passes its size, truncated to a byte, as
         * buildName's base. decodeChars applies `!!`, so a null value there throws before
         * buildName runs.
         */
        private var decodeKey: ByteArray? = ByteArray(0)
        /**
         * Source table for decodeChars, which reads it from offset startKey onward.
         */
        private var errorChars = CharArray(0)

        /**
         * Writes len characters to logCalls[0]. Each character is taken from input, shifted by
         * keyShift and scrambled, then the whole buffer is rotated left by cyphers and optionally
         * reversed. input must be non-null and hold at least len characters, or the `!!` or the
         * indexing fails.
         */
        private fun transformText(
                input: String?,
                reverse: Boolean,
                len: Int,
                keyShift: Int,
                cyphers: Int,
                logCalls: Array<Any?>
        ) {
            val source = input?.toCharArray()
            val state = TextDecodeState()
            val workBuffer = CharArray(len)
            // Describes the parameters as primitive int, which reflection treats as a different
            // type from Integer when matching a method signature.
            val intType = Int::class.javaPrimitiveType!!
            state.index = 0
            // the loaded advance method moves state.index forward
            while (state.index < len) {
                val slotIndex = state.index
                // state.current holds the UTF-16 code of the source character at this position.
                state.current = source!![slotIndex].code
                // The sum is narrowed to 16 bits by toChar. For example, keyShift 96 and code 65
                // give char code 161.
                val maskedVal = (keyShift + state.current).toChar()
                workBuffer[slotIndex] = maskedVal                        // keyshift offset
                val seedChar = indexSeed                                       // seed value
                // The scrambler receives the shifted code and indexSeed as ints. Its return value
                // must be a Character, or the cast throws and is rethrown by the catch below.
                val scrambled = try {
                    // The lookup is keyed by a fixed constant, and load is called only when get
                    // returns null. The returned object is invoked as a static method with a null
                    // receiver.
                    var scrambler: Any? = MethodCache.get(-88423680)
                    if (scrambler == null) {
                        scrambler = MethodCache.load(
                                (ExpandableListView.getPackedPositionGroup(0L) + 46808).toChar(),
                                31 - MotionEvent.axisFromString(""),
                                314 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                1337930840,
                                false,
                                "",
                                arrayOf<Class<*>>(intType, intType)
                        )
                    }
                    (scrambler as Method).invoke(null, maskedVal.code, seedChar) as Char
                } catch (hunt: Throwable) {
                    // Method.invoke wraps an exception from the target in
                    // InvocationTargetException, so rethrowing its cause gives callers the
                    // original error. Failures that carry no cause, such as a bad cast, are
                    // rethrown as they are.
                    throw hunt.cause ?: hunt
                }
                // This replaces the value stored just above, so only the scrambled character
                // survives in the buffer.
                workBuffer[slotIndex] = scrambled    // scrambled with the seed
                try {
                    // Both arguments are the same state object. If the method does not raise
                    // state.index, the loop never ends.
                    var advance: Any? = MethodCache.get(-1685282067)
                    if (advance == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val length = PointF.length(0.0f, 0.0f)
                        advance = MethodCache.load(
                                (16111 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar(),
                                34 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                                1615 - View.resolveSize(0, 0),
                                780752309,
                                false,
                                buildName(0, 0, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (hunt: Throwable) {
                    throw hunt.cause ?: hunt
                }
            }
            // Rotates left by cyphers; zero or a negative count skips it. cyphers must not exceed
            // len, or an arraycopy gets a negative length and throws. For example, "abcde" with
            // shift 2 becomes "cdeab".
            if (cyphers > 0) {
                state.shift = cyphers
                val rotateBuffer = CharArray(len)
                // rotate the characters by the shift count
                System.arraycopy(workBuffer, 0, rotateBuffer, 0, len) // clone working buffer
                val tailShift = state.shift
                // The first shift characters move to the end of workBuffer.
                System.arraycopy(rotateBuffer, 0, workBuffer, len - tailShift, tailShift)
                val headShift = state.shift
                // The remaining len - shift characters move to the front. The copy comes from
                // rotateBuffer, so the move above does not corrupt it.
                System.arraycopy(rotateBuffer, headShift, workBuffer, 0, len - headShift)
            }
            // Reversal runs after the rotation. For example, "abcde" with shift 2 first becomes
            // "cdeab", then "baedc".
            if (reverse) {
                val reverseBuffer = CharArray(len)
                state.index = 0
                while (state.index < len) {
                    // Reversing into a separate array keeps the reads of workBuffer unaffected by
                    // the writes.
                    val slotIndex = state.index
                    // reverse chars in array
                    reverseBuffer[slotIndex] = workBuffer[len - slotIndex - 1]
                    try {
                        var advance: Any? = MethodCache.get(-1685282067)
                        if (advance == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val complexToFloat = TypedValue.complexToFloat(0)
                            advance = MethodCache.load(
                                    ((KeyEvent.getMaxKeyCode() shr 16) + 16112).toChar(),
                                    33 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1615,
                                    780752309,
                                    false,
                                    buildName(0, 0, 0),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (hunt: Throwable) {
                        throw hunt.cause ?: hunt
                    }
                }
                // Copying back lets the String built below see the reversed order.
                System.arraycopy(reverseBuffer, 0, workBuffer, 0, len)
            }
            // The result is published through slot 0 of the caller's array.
            logCalls[0] = String(workBuffer)
        }

        /**
         * Writes size characters to logCalls[0]. Each character comes from errorChars at startKey
         * plus its position, passed through a mixer and then a scrambler that also takes the
         * position, uploadingMediaSeed and seedVal.
         */
        private fun decodeChars(
                size: Int,
                startKey: Int,
                seedVal: Char,
                logCalls: Array<Any?>
        ) {
            val tempSizes = CharDecodeState()
            // Intermediate values are kept as Long and narrowed to characters only in the second
            // pass.
            val decoded = LongArray(size)
            val longType = Long::class.javaPrimitiveType!!
            val intType = Int::class.javaPrimitiveType!!
            tempSizes.index = 0
            // the loaded advance method moves tempSizes.index forward
            while (tempSizes.index < size) {
                val slotIndex = tempSizes.index
                // Requires startKey + size to be at most errorChars.size; otherwise this read
                // throws ArrayIndexOutOfBoundsException.
                val encoded = errorChars[startKey + slotIndex]
                // The mixer takes the character code as a primitive int and must return a Long, or
                // the cast throws.
                val total = try {
                    var mixer: Any? = MethodCache.get(-1044261828)
                    if (mixer == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        mixer = MethodCache.load(
                                (-1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar(),
                                42 - (ViewConfiguration.getTouchSlop() shr 8),
                                1864 - TextUtils.lastIndexOf("", '0', 0, 0),
                                1959011172,
                                false,
                                buildName(0, 0, 5),
                                arrayOf<Class<*>>(intType)
                        )
                    }
                    (mixer as Method).invoke(null, encoded.code) as Long
                } catch (hunt: Throwable) {
                    throw hunt.cause ?: hunt
                }
                // Widened to Long so the arguments match the loaded signature of three longs and
                // an int.
                val index = tempSizes.index.toLong()
                val seedLong = uploadingMediaSeed
                // The scrambler combines the mixer output with the position, so the same encoded
                // character decodes differently at different indexes.
                val value = try {
                    var scrambler: Any? = MethodCache.get(-1869248685)
                    if (scrambler == null) {
                        scrambler = MethodCache.load(
                                View.combineMeasuredStates(0, 0).toChar(),
                                64 - TextUtils.lastIndexOf("", '0', 0, 0),
                                AndroidCharacter.getMirror('0').code + 1017,
                                630222859,
                                false,
                                buildName(0, 0, 8),
                                arrayOf<Class<*>>(longType, longType, longType, intType)
                        )
                    }
                    (scrambler as Method).invoke(null, total, index, seedLong, seedVal.code) as Long
                } catch (hunt: Throwable) {
                    throw hunt.cause ?: hunt
                }
                // The store uses slotIndex, captured before advance runs, so a change to
                // tempSizes.index cannot shift where the value lands.
                decoded[slotIndex] = value
                // This uses a different cache key from transformText's advance, and it is called
                // with a CharDecodeState rather than a TextDecodeState.
                try {
                    var advance: Any? = MethodCache.get(-467071883)
                    if (advance == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        advance = MethodCache.load(
                                (TextUtils.getOffsetBefore("", 0) + 44418).toChar(),
                                Color.green(0) + 35,
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1029,
                                1361902381,
                                false,
                                buildName(0, 0, decodeKey!!.size.toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, tempSizes, tempSizes)
                } catch (hunt: Throwable) {
                    throw hunt.cause ?: hunt
                }
            }
            // The second pass narrows each stored Long. It resets the index and relies on the same
            // advance method to step it.
            val result = CharArray(size)
            tempSizes.index = 0
            while (tempSizes.index < size) {
                val slotIndex = tempSizes.index
                // toInt then toChar keeps only the low 16 bits. For example, 0x10041 becomes char
                // code 0x41.
                result[slotIndex] = decoded[slotIndex].toInt().toChar()
                try {
                    var advance: Any? = MethodCache.get(-467071883)
                    if (advance == null) {
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val minVolume = AudioTrack.getMinVolume()
                        advance = MethodCache.load(
                                (44418 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)).toChar(),
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                1030 - View.MeasureSpec.getMode(0),
                                1361902381,
                                false,
                                buildName(0, 0, decodeKey!!.size.toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, tempSizes, tempSizes)
                } catch (hunt: Throwable) {
                    throw hunt.cause ?: hunt
                }
            }
            // The decoded text is published through slot 0, as in transformText.
            logCalls[0] = String(result)
        }

        // Builds a method name from the running sum of decodeKey bytes
        private fun buildName(count: Short, offset: Int, base: Short): String {
            // The output has count * 2 + 1 bytes. With count 0 the loop stores 105 - base once and
            // returns before reading key, so offset and key do not affect the result.
            val length = count * 2
            var value = 105 - base
            var keyIndex = 3 - offset * 2
            val key = decodeKey
            val newArray = ByteArray(length + 1)
            var index = -1
            // With no key, the first byte becomes keyIndex + length instead of 105 - base. Only
            // count 0 then completes, because any later step needs key!!.
            if (key == null) {
                value = keyIndex + length
                index = -1
            }
            // Each pass stores value as its low 8 bits and returns once the last slot is written.
            // Otherwise it adds the next key byte, so byte i equals 105 - base plus the sum of key
            // bytes starting at index 4 - 2 * offset, taking i of them.
            while (true) {
                index++
                keyIndex++
                newArray[index] = value.toByte()
                if (index == length) {
                    // ISO-8859-1 maps each byte 0 to 255 to the character with the same code, so
                    // the String has exactly length + 1 characters.
                    return String(newArray, Charsets.ISO_8859_1)
                }
                value = key!![keyIndex] + value
            }
        }
    }
}
