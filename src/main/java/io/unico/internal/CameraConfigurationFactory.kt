/*
 * Builds a camera configuration for one camera: from the camera characteristics it picks a
 * rotation, works out whether screen and sensor axes are swapped, derives lens field-of-view data,
 * and chooses a preview size, a capture size and a frame-rate range. create packs its arguments
 * into an array, dispatch forwards that array to buildConfiguration, and buildConfiguration calls
 * the selectors in turn to assemble a CameraConfiguration, or returns the default one when the
 * camera ID or characteristics are null. The size selectors keep only candidates matching the 4:3
 * aspect held in `size`, cap them at a bound derived from a width, and fall back to a 640-wide
 * size. Log tags, log messages and the window service name come from decodeString and
 * decryptWithKey. Those two read key fields that initTable and initConstants set in the init
 * block. All state lives in shared mutable fields of the object, including counters that every
 * helper updates.
 */
package io.unico.internal

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.AudioTrack
import android.media.ImageReader
import android.media.MediaRecorder
import android.os.SystemClock
import android.text.TextUtils
import android.util.Range
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ExpandableListView
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.customization.OzConfig
import java.lang.reflect.Method

object CameraConfigurationFactory {
    /**
     * Delta table read by decodeName, which adds successive entries to a running byte value; it is
     * set by initTable.
     */
    private var nameTable: ByteArray? = null
    private var nameSeed = 0
    /**
     * Character table that decryptWithKey indexes to produce output chars; it is set by
     * initConstants, and decryptWithKey transforms a copy of it before use.
     */
    private var charTable: CharArray? = null
    /**
     * Passed to a cached reflected method to obtain the rotate value that decryptWithKey adds to
     * or subtracts from every looked-up char.
     */
    private var tableKey = 0
    /**
     * Key D, mixed into the second half-step of each decodeString round; keys A to D are all set
     * by initConstants.
     */
    private var roundKeyD = '\u0000'
    /**
     * When true, decryptWithKey decodes from the bytes of str2 and returns before either other
     * mode is considered.
     */
    private var flagServerBased = false
    private var roundKeyA = '\u0000'
    private var roundKeyB = '\u0000'
    /**
     * Chooses, when flagServerBased is false, between reading chars of str (true) and reading the
     * indices array (false) in decryptWithKey.
     */
    private var flagUseAlt = false
    private var roundKeyC = '\u0000'

    // Control-flow counters updated along the decoding and selection paths
    private var decodeCounter = 0
    private var decodeState = 0
    private var flowCounter = 0
    private var flowState = 0

    /**
     * Reference 4:3 aspect that defaultAspect returns and sizeForWidth scales; being a val, it is
     * assigned once, in init.
     */
    private val size: Size

    /**
     * Order matters here: initTable and initConstants must fill the tables and keys before
     * anything calls decodeName, decodeString or decryptWithKey, and the counters are reset before
     * any helper updates them.
     */
    init {
        initTable()
        decodeCounter = 0
        decodeState = 1
        flowCounter = 0
        flowState = 1
        initConstants()
        size = Size(4, 3)
        flowState = (flowCounter + 89) % 128
    }

    /**
     * Ignores its three int arguments and hands the array straight to buildConfiguration, so the
     * array must follow the six-slot layout that buildConfiguration casts.
     */
    @JvmStatic
    fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
        return buildConfiguration(os)
    }

    // Decodes pairs of chars with 16 rounds of a reflected mixing step
    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
    private fun decodeString(str: String?, length: Int, dest: Array<Any?>) {
        val entryStep = decodeState + 119
        decodeCounter = entryStep % 128
        if (entryStep % 2 != 0) {
            val trap = 1 / 0
        }
        // A null str leaves charArray null, and the !! on the next use then throws
        // NullPointerException.
        val charArray = str?.toCharArray()
        val keys = PairCursor()
        val decoded = CharArray(charArray!!.size)
        keys.index = 0
        val chunk = CharArray(2)
        decodeCounter = (decodeState + 117) % 128
        val intType = Integer.TYPE
        // Each pass consumes two chars, chunk[0] at index and chunk[1] at index + 1, so an
        // odd-length input would read past the end. The loop body never moves keys.index itself;
        // the reflected call at the end of the pass is relied on to advance it.
        while (keys.index < charArray.size) {
            val start = keys.index
            decodeCounter = (decodeState + 1) % 128
            chunk[0] = charArray[start]
            chunk[1] = charArray[start + 1]
            // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so the last
            // round runs with 58224 - 15 * 40503 = -549321, and the value left after the loop is
            // -589824.
            var sum = 58224
            for (round in 0 until 16) {
                val right = chunk[1]
                val left = chunk[0]
                // The left char, shifted four bits and combined with sum and key A, forms one
                // operand. The cached method receives the right char, this operand, the left char
                // shifted right by five, and key B, and its Char result becomes the new right
                // half.
                val mixedLeft = (left.code + sum) xor
                    ((left.code shl 4) + (roundKeyA.code.toLong() xor 0xf4c5ee505377a715uL.toLong()).toInt().toChar().code)
                val shiftedLeft = left.code ushr 5
                val keyB = roundKeyB
                val first = try {
                    val args = arrayOf<Any?>(right.code, mixedLeft, shiftedLeft, keyB.code)
                    // The method is looked up by id in the cache first, and it is resolved with a
                    // four-int signature only when the lookup returns null.
                    var method = MethodCache.find(-891653319)
                    if (method == null) {
                        val keyRepeat = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = MethodCache.resolve(keyRepeat,
                            (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 33,
                            218 - (ViewConfiguration.getDoubleTapTimeout() shr 16), 2145354849, false, "",
                            arrayOf<Class<*>>(intType, intType, intType, intType))
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException;
                    // rethrowing the cause surfaces the original exception to the caller.
                    throw e.cause ?: e
                }
                // The second half-step reads this updated chunk[1], so the two half-steps must run
                // in this order within a round.
                chunk[1] = first
                val leftAgain = chunk[0]
                val mixedRight = (first.code + sum) xor
                    ((first.code shl 4) + (roundKeyC.code.toLong() xor 0xf4c5ee505377a715uL.toLong()).toInt().toChar().code)
                val shiftedRight = first.code ushr 5
                val keyD = roundKeyD
                val second = try {
                    val args = arrayOf<Any?>(leftAgain.code, mixedRight, shiftedRight, keyD.code)
                    var method = MethodCache.find(-891653319)
                    if (method == null) {
                        method = MethodCache.resolve(Color.red(0).toChar(),
                            34 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            218 - ExpandableListView.getPackedPositionGroup(0L), 2145354849, false, "",
                            arrayOf<Class<*>>(intType, intType, intType, intType))
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The new left half is the result of the second half-step, which mirrors the first
                // using the new right char and keys C and D.
                chunk[0] = second
                sum -= 40503
            }
            val position = keys.index
            // The finished pair goes back to the same two positions it came from, so the output
            // keeps the input's layout.
            decoded[position] = chunk[0]
            decoded[position + 1] = chunk[1]
            try {
                val args = arrayOf<Any?>(keys, keys)
                var method = MethodCache.find(1808535709)
                if (method == null) {
                    method = MethodCache.resolve(View.resolveSize(0, 0).toChar(), View.getDefaultSize(0, 0) + 35,
                        2683 - View.combineMeasuredStates(0, 0), -557193275, false, decodeName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars are kept; a length larger than the decoded array makes the
        // String constructor throw IndexOutOfBoundsException.
        dest[0] = String(decoded, 0, length)
    }

    /**
     * Writes its result to res[0]. It first transforms a copy of charTable and obtains rotate from
     * tableKey, then builds the output in one of three modes chosen by flagServerBased and
     * flagUseAlt. In each mode the output is written front to back while the input is read back to
     * front, and each output char is a table entry, selected from the input value and offset,
     * adjusted by rotate.
     */
    @Suppress("DIVISION_BY_ZERO")
    private fun decryptWithKey(
        offset: Int,
        str: String?,
        indices: IntArray?,
        str2: String?,
        res: Array<Any?>
    ) {
        val bArr: ByteArray? = str2?.toByteArray(charset(""))
        val charArray = str?.toCharArray()
        val cursor = StringCursor()
        var table = charTable
        val intType = Integer.TYPE
        // The shared charTable is left untouched; each entry goes through a cached one-int method
        // into temp, and only the local reference is switched to the result.
        if (table != null) {
            val length = table.size
            val temp = CharArray(length)
            var i = 0
            while (i < length) {
                val step = decodeState + 115
                decodeCounter = step % 128
                val source = table[i]
                if (step % 2 != 0) {
                    temp[i] = try {
                        val args = arrayOf<Any?>(source.code)
                        var method = MethodCache.find(1974738738)
                        if (method == null) {
                            method = MethodCache.resolve((ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                                34 - (KeyEvent.getMaxKeyCode() shr 16), KeyEvent.keyCodeFromString("") + 280,
                                -1062082454, false, "", arrayOf<Class<*>>(intType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // an odd step starts the pass over from the first entry
                    i = 0
                } else {
                    temp[i] = try {
                        val args = arrayOf<Any?>(source.code)
                        var method = MethodCache.find(1974738738)
                        if (method == null) {
                            val sizeChar = View.MeasureSpec.getSize(0).toChar()
                            val scrollDelay = 34 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val nanos = SystemClock.elapsedRealtimeNanos()
                            method = MethodCache.resolve(sizeChar, scrollDelay,
                                (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 279,
                                -1062082454, false, "", arrayOf<Class<*>>(intType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    i++
                }
            }
            table = temp
        }

        // rotate depends only on tableKey, so it is the same for every char within one call.
        val rotate = try {
            val args = arrayOf<Any?>(tableKey)
            var method = MethodCache.find(391397088)
            if (method == null) {
                val child = (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                method = MethodCache.resolve(child, 36 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                    1194 - Color.argb(0, 0, 0, 0), -1571698248, false, decodeName(0, 7, 0),
                    arrayOf<Class<*>>(intType))
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // The output length equals the byte count. Position p reads byte length - 1 - p, so for
        // three bytes, positions 0, 1 and 2 read bytes 2, 1 and 0. Bytes are signed (-128 to 127),
        // so byte + offset must fall inside the table.
        if (flagServerBased) {
            cursor.length = bArr!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                val position = cursor.index
                result[position] = (table!![bArr[cursor.length - 1 - position] + offset].code - rotate).toChar()
                // The cursor is never incremented in this loop; the reflected call with the cursor
                // passed twice is relied on to advance cursor.index.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodCache.find(-230291716)
                    if (method == null) {
                        val complex = TypedValue.complexToFloat(0)
                        method = MethodCache.resolve((ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                            34 - TextUtils.lastIndexOf("", '0', 0, 0),
                            1944 - (if (complex > 0f) 1 else if (complex == 0f) 0 else -1), 1195635108, false,
                            decodeName(0, 8, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeState = (decodeCounter + 49) % 128
            }
            val decoded = String(result)
            decodeState = (decodeCounter + 111) % 128
            res[0] = decoded
            return
        }

        // Indices mode: the output has one char per index, and each char uses the table entry at
        // index value minus offset, taken from the end of the array first.
        if (!flagUseAlt) {
            cursor.length = indices!!.size
            val result = CharArray(cursor.length)
            var next = 0
            while (true) {
                cursor.index = next
                val position = cursor.index
                val length = cursor.length
                if (position >= length) {
                    break
                }
                val step = decodeState + 101
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    result[position] = (table!![indices[(length shr 1) / position] ushr offset].code / rotate).toChar()
                    next = position % 0
                    continue
                }
                // For example, with indices [5, 9] and offset 4, position 0 uses table[9 - 4] and
                // position 1 uses table[5 - 4], each reduced by rotate.
                result[position] = (table!![indices[length - 1 - position] - offset].code - rotate).toChar()
                next = position + 1
            }
            res[0] = String(result)
            return
        }

        // Char mode: each char code of str, read from the last char back, minus offset selects the
        // table entry.
        cursor.length = charArray!!.size
        val result = CharArray(cursor.length)
        cursor.index = 0
        while (true) {
            val position = cursor.index
            val length = cursor.length
            if (position >= length) {
                res[0] = String(result)
                return
            }
            val step = decodeCounter + 77
            decodeState = step % 128
            if (step % 2 == 0) {
                result[position] = (table!![charArray[length - position].code / offset].code + rotate).toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodCache.find(-230291716)
                    if (method == null) {
                        method = MethodCache.resolve((ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            View.MeasureSpec.getSize(0) + 35,
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 1944, 1195635108, false,
                            decodeName(0, 8, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                result[position] = (table!![charArray[length - 1 - position].code - offset].code - rotate).toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodCache.find(-230291716)
                    if (method == null) {
                        method = MethodCache.resolve(TextUtils.indexOf("", "", 0, 0).toChar(),
                            35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            1944 - (ViewConfiguration.getFadingEdgeLength() shr 16), 1195635108, false,
                            decodeName(0, 8, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
    }

    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
    private fun selectFpsRange(characteristics: CameraCharacteristics): Range<Int>? {
        flowState = (flowCounter + 7) % 128
        val cond0 = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
        var target: Range<Int>? = null
        if (cond0 != null) {
            val candidates = ArrayList<Range<Int>>()
            for (range in cond0) {
                val include: Boolean
                // Example: from [15,15], [15,30], [30,30] and [7,60], the [7,60] range is dropped
                // because 60 > 30. [15,30] then beats [15,15] on its upper bound, and [30,30], if
                // kept, only ties it, so [15,30] is returned.
                if (range.upper <= 30) {
                    val step = flowCounter + 19
                    flowState = step % 128
                    include = if (step % 2 == 0) {
                        range.lower <= 106
                    } else {
                        range.lower <= 20
                    }
                } else {
                    include = false
                }
                if (include) {
                    candidates.add(range)
                }
            }
            val iterator = candidates.iterator()
            if (!iterator.hasNext()) {
                flowState = (flowCounter + 115) % 128
            } else {
                target = iterator.next()
                if (iterator.hasNext()) {
                    var bestUpper = target.upper
                    while (true) {
                        val candidate = iterator.next()
                        val upper = candidate.upper
                        if (bestUpper < upper) {
                            val step = flowState + 1
                            flowCounter = step % 128
                            if (step % 2 != 0) {
                                val trap = 26 / 0
                            }
                            target = candidate
                            bestUpper = upper
                        }
                        if (!iterator.hasNext()) {
                            flowCounter = (flowState + 45) % 128
                            break
                        }
                    }
                }
            }
        }
        return target
    }

    /**
     * Logs the candidate list, then returns the requested size when the candidates contain it.
     * Otherwise it returns the widest 4:3 candidate no larger than 960x720, keeping the first on
     * ties, and 640x480 when there are no candidates or none fit.
     */
    private fun chooseSize(choices: Array<Size>?, requested: Size?): Size {
        val ozLogger = OzLivenessSDK.logger
        val bootTime = SystemClock.elapsedRealtime()
        val tagOut = arrayOfNulls<Any>(1)
        decodeString("", (if (bootTime < 0L) -1 else if (bootTime == 0L) 0 else 1) + 12, tagOut)
        val tag = (tagOut[0] as String).intern()
        val offset = 127 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val messageOut = arrayOfNulls<Any>(1)
        decryptWithKey(offset, null, null, "", messageOut)
        ozLogger.log(tag, (messageOut[0] as String).intern())
        // One log line per candidate, with the decoded message followed by the size's toString.
        if (choices != null) {
            for (choice in choices) {
                val choiceTagOut = arrayOfNulls<Any>(1)
                decodeString("", 13 - TextUtils.getTrimmedLength(""), choiceTagOut)
                val choiceTag = (choiceTagOut[0] as String).intern()
                val maxVolume = AudioTrack.getMaxVolume()
                val choiceOut = arrayOfNulls<Any>(1)
                decryptWithKey((if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 126, null, null, "", choiceOut)
                ozLogger.log(choiceTag, (choiceOut[0] as String).intern() + choice)
                flowCounter = (flowState + 61) % 128
            }
        }
        // Size.equals compares width and height, so a requested size counts only on an exact
        // match. A null choices array makes the safe call yield null, which is not equal to true.
        if (requested != null && choices?.contains(requested) == true) {
            val requestedTagOut = arrayOfNulls<Any>(1)
            decodeString("", (ViewConfiguration.getTapTimeout() shr 16) + 13, requestedTagOut)
            val requestedTag = (requestedTagOut[0] as String).intern()
            val maxVolume = AudioTrack.getMaxVolume()
            val requestedOut = arrayOfNulls<Any>(1)
            decodeString("", (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 43, requestedOut)
            ozLogger.log(requestedTag, (requestedOut[0] as String).intern() + requested)
            flowState = (flowCounter + 33) % 128
            return requested
        }
        val fallbackTagOut = arrayOfNulls<Any>(1)
        decodeString("", View.MeasureSpec.getSize(0) + 13, fallbackTagOut)
        val fallbackTag = (fallbackTagOut[0] as String).intern()
        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
        val fallbackOut = arrayOfNulls<Any>(1)
        decodeString("", (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 45, fallbackOut)
        ozLogger.log(fallbackTag, (fallbackOut[0] as String).intern())
        // sizeForWidth(size, 960) gives 960 x (3 * 960 / 4) = 960x720, the largest size this
        // fallback accepts.
        val maxSize = sizeForWidth(size, 960)
        if (choices != null) {
            // Aspect is checked by cross-multiplying, with no division: 1280x960 gives 1280 * 3 ==
            // 4 * 960 (3840 == 3840), so it passes, while 1920x1080 gives 5760 vs 4320, so it
            // fails.
            val iterator = choices.asSequence().filter { candidate ->
                candidate.width * defaultAspect().height == defaultAspect().width * candidate.height &&
                    candidate.width <= maxSize.width && candidate.height <= maxSize.height
            }.iterator()
            var best: Size? = null
            if (iterator.hasNext()) {
                best = iterator.next()
                if (iterator.hasNext()) {
                    var bestWidth = best.width
                    while (true) {
                        val candidate = iterator.next()
                        val width = candidate.width
                        if (bestWidth < width) {
                            val step = flowCounter + 1
                            flowState = step % 128
                            if (step % 2 == 0) {
                                throw NullPointerException()
                            }
                            best = candidate
                            bestWidth = width
                        }
                        if (!iterator.hasNext()) {
                            flowState = (flowCounter + 69) % 128
                            break
                        }
                    }
                }
            }
            if (best != null) {
                flowCounter = (flowState + 29) % 128
                return best
            }
        }
        // Reached when choices is null or no candidate passes the filter; the result is 640x480.
        return sizeForWidth(size, 640)
    }

    /**
     * Reads a fixed six-slot layout: context, camera ID, characteristics, display number, config
     * and video flag. A slot holding the wrong type throws ClassCastException.
     */
    private fun buildConfiguration(os: Array<Any?>): Any {
        val context = os[0] as Context
        val cameraId = os[1] as String?
        val characteristics = os[2] as CameraCharacteristics?
        val display = (os[3] as Number).toInt()
        val config = os[4] as OzConfig
        val isVideo = os[5] as Boolean
        // A null camera ID or null characteristics skips all detection and returns
        // CameraConfiguration.createDefault().
        if (cameraId != null) {
            flowCounter = (flowState + 71) % 128
            if (characteristics != null) {
                val time = SystemClock.elapsedRealtime()
                val serviceName = arrayOfNulls<Any>(1)
                decryptWithKey((if (time < 0L) -1 else if (time == 0L) 0 else 1) + 126, null, null, "", serviceName)
                // The window manager is needed only for the current display rotation, which
                // shouldSwap compares against the sensor orientation.
                val windowManager = context.getSystemService((serviceName[0] as String).intern()) as WindowManager
                val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                // A sensor that reports no orientation is treated as mounted at 90 degrees.
                val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 90
                var match: DeviceOrientation.Rotation? = null
                // The first Rotation whose degrees equal the config's orientation wins, or the
                // sensor orientation when the config sets none. If no Rotation matches, DEFAULT is
                // used.
                for (candidate in DeviceOrientation.Rotation.values()) {
                    val degrees = candidate.degrees
                    val orientation = config.orientation
                    val wanted: Int
                    if (orientation != null) {
                        wanted = orientation
                    } else {
                        flowCounter = (flowState + 71) % 128
                        wanted = sensorOrientation
                    }
                    if (degrees == wanted) {
                        match = candidate
                        break
                    }
                }
                val rotation = match ?: DeviceOrientation.Rotation.DEFAULT
                val swap = shouldSwap(sensorOrientation, windowManager.defaultDisplay.rotation)
                val lensInfo = buildLensInfo(characteristics, swap)
                // Video capture asks for sizes supported by MediaRecorder, and still capture asks
                // for sizes supported by ImageReader.
                val outputClass: Class<*> = if (isVideo) {
                    MediaRecorder::class.java
                } else {
                    ImageReader::class.java
                }
                var outputSizes: Array<Size>? = null
                if (map != null) {
                    val step = flowState + 5
                    flowCounter = step % 128
                    if (step % 2 != 0) {
                        map.getOutputSizes(outputClass)
                        throw NullPointerException()
                    }
                    // An empty array is reset to null, so the lookup by image format below runs
                    // both when the class query returns nothing and when it returns no sizes.
                    outputSizes = map.getOutputSizes(outputClass)
                    if (outputSizes != null) {
                        if (outputSizes.isEmpty()) {
                            outputSizes = null
                        } else {
                            flowCounter = (flowState + 73) % 128
                        }
                    }
                }
                if (outputSizes == null) {
                    // With no stream configuration map, outputSizes stays null and chooseSize
                    // falls back to 640x480.
                    outputSizes = map?.getOutputSizes(35)
                }
                val displayMetrics = context.resources.displayMetrics
                // Width and height are exchanged when shouldSwap reports that the display and
                // sensor axes differ, so the screen is compared to camera sizes in matching axes.
                val screenSize = if (!swap) {
                    Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
                } else {
                    Size(displayMetrics.heightPixels, displayMetrics.widthPixels)
                }
                // The preview size is chosen from the map's SurfaceTexture sizes, while the
                // capture size is chosen from outputSizes and the config's requested resolution.
                val previewSize = choosePreviewSize(map, rotation, screenSize)
                val captureSize = chooseSize(outputSizes, config.resolution)
                val fpsRange = selectFpsRange(characteristics)
                val supportedSizes = outputSizes?.toList()
                return CameraConfiguration(cameraId, rotation, captureSize, lensInfo, previewSize, screenSize, display,
                    supportedSizes, fpsRange)
            }
        }
        return CameraConfiguration.createDefault()
    }

    @JvmStatic
    fun defaultAspect(): Size {
        val current = flowState
        val step = current + 9
        flowCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val aspect = size
        flowCounter = (current + 39) % 128
        return aspect
    }

    /**
     * Integer arithmetic truncates the height: 960 gives 720, 1280 gives 960, 640 gives 480, and
     * 1001 gives 3003 / 4 = 750.
     */
    private fun sizeForWidth(aspect: Size, width: Int): Size {
        val result = Size(width, aspect.height * width / aspect.width)
        flowCounter = (flowState + 79) % 128
        return result
    }

    /**
     * Packs the arguments in the slot order buildConfiguration reads; dispatch ignores the three
     * extra ints, and the result is cast back to CameraConfiguration.
     */
    @JvmStatic
    fun create(ctx: Context, cameraId: String?, characteristics: CameraCharacteristics?, display: Int, config: OzConfig, isVideo: Boolean): CameraConfiguration {

        return dispatch(arrayOf<Any?>(ctx, cameraId, characteristics, display, config, isVideo), -1188593996, 1188593996, display) as CameraConfiguration

    }

    /**
     * Returns the focal lengths, the physical sensor size (width and height exchanged when swap is
     * true), and one horizontal and vertical field of view per focal length. fieldsOfView stays
     * null when the sensor size is unknown, and the focal length list is empty when none are
     * reported.
     */
    private fun buildLensInfo(characteristics: CameraCharacteristics, swap: Boolean): LensInfo {
        val step = flowState + 19
        flowCounter = step % 128
        var fieldsOfView: ArrayList<CameraInfo.Lens.Optics.FieldOfView>? = null
        if (step % 2 != 0) {
            characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
            throw NullPointerException()
        }
        // A missing focal length array becomes an empty list, so the loop below adds nothing and
        // fieldsOfView ends up as an empty list, not null.
        val focalLengths: List<Float> =
            characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)?.toList() ?: emptyList()
        val physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
        val sensorSize: SizeF?
        if (physicalSize != null) {
            sensorSize = if (swap) {
                SizeF(physicalSize.height, physicalSize.width)
            } else {
                SizeF(physicalSize.width, physicalSize.height)
            }
        } else {
            flowCounter = (flowState + 87) % 128
            sensorSize = null
        }
        if (sensorSize != null) {
            fieldsOfView = ArrayList(focalLengths.size)
            for (focalLength in focalLengths) {
                // Each angle is 2 * atan(side / (2 * focal)) in degrees. For a 6.4 mm side and a 4
                // mm focal length, 6.4 / 8 = 0.8, atan gives about 38.7 degrees, and the angle is
                // about 77.3 degrees.
                val doubled = focalLength * 2f
                // angles of view in degrees from sensor size and focal length
                fieldsOfView.add(CameraInfo.Lens.Optics.FieldOfView(
                    (Math.atan((sensorSize.width / doubled).toDouble()).toFloat() * 2f * 180f / Math.PI).toFloat(),
                    (2f * Math.atan((sensorSize.height / doubled).toDouble()).toFloat() * 180f / Math.PI).toFloat()))
                flowCounter = (flowState + 69) % 128
            }
        }
        return LensInfo(sensorSize, focalLengths, fieldsOfView)
    }

    /**
     * From the SurfaceTexture sizes that are 4:3 and no larger than 1280x960, picks the one whose
     * area is closest to the screen area, keeping the first on ties. It falls back to 640x480, and
     * the result is transposed for TRANSPOSED rotation.
     */
    private fun choosePreviewSize(map: StreamConfigurationMap?, rotation: DeviceOrientation.Rotation, screenSize: Size): Size {
        val outputSizes = map?.getOutputSizes(SurfaceTexture::class.java)
        val width = screenSize.width
        val screenArea = screenSize.height * width
        val maxSize = sizeForWidth(size, 1280)
        val previewSize: Size
        if (outputSizes != null) {
            val filtered = outputSizes.asSequence().filter { candidate ->
                candidate.width * defaultAspect().height == defaultAspect().width * candidate.height &&
                    candidate.width <= maxSize.width && candidate.height <= maxSize.height
            }
            flowState = (flowCounter + 53) % 128
            val iterator = filtered.iterator()
            var best: Size? = null
            if (!iterator.hasNext()) {
                flowState = (flowCounter + 31) % 128
            } else {
                best = iterator.next()
                if (iterator.hasNext()) {
                    // Example: a 1080x2340 screen has area 2,527,200. 1280x960 (area 1,228,800)
                    // differs by 1,298,400, which is smaller than the difference for 640x480, so
                    // 1280x960 is chosen.
                    var bestDiff = Math.abs(screenArea - best.height * best.width)
                    flowCounter = (flowState + 81) % 128
                    do {
                        val candidate = iterator.next()
                        val diff = Math.abs(screenArea - candidate.height * candidate.width)
                        if (bestDiff > diff) {
                            best = candidate
                            bestDiff = diff
                        }
                    } while (iterator.hasNext())
                }
            }
            previewSize = best ?: sizeForWidth(size, 640)
        } else {
            previewSize = sizeForWidth(size, 640)
        }
        // Only TRANSPOSED exchanges width and height; every other rotation returns the size as
        // chosen.
        if (rotation == DeviceOrientation.Rotation.TRANSPOSED) {
            return SizeUtils.transpose(previewSize)
        }
        return previewSize
    }

    @JvmStatic
    fun initConstants() {
        charTable = CharArray(0)
        tableKey = 1905836910
        flagUseAlt = true
        flagServerBased = true
        roundKeyC = '\udd30'
        roundKeyD = '\udc6d'
        roundKeyA = '\u8fbb'
        roundKeyB = '\u5d12'
    }

    /**
     * Returns true when the display rotation is 0 or 2 and the sensor is at 90 or 270, or when the
     * display rotation is 1 or 3 and the sensor is at 0 or 180. Example: display 0 with sensor 90
     * gives true, and display 0 with sensor 0 gives false.
     */
    private fun shouldSwap(sensor: Int, display: Int): Boolean {
        var step = (flowState + 11) % 128
        flowCounter = step
        if (display == 0 || display == 2) {
            if (sensor == 90) {
                return true
            }
            flowState = (step + 39) % 128
            if (sensor == 270) {
                return true
            }
        }
        if (display == 1 || display == 3) {
            if (sensor == 0) {
                return true
            }
            step += 115
            flowState = step % 128
            if (if (step % 2 == 0) sensor == 547 else sensor == 180) {
                return true
            }
        }
        // Any other display value, including one outside 0 to 3, reports no swap.
        return false
    }

    // Builds a lookup name from the name table; each byte is read as one char
    private fun decodeName(first: Int, second: Byte, third: Short): String {
        // The output length comes from third, and the first byte comes from second. Each later
        // byte adds the next nameTable entry to the previous one, and the index starts at a
        // position derived from first.
        val length = 1 - third * 3
        var value = second * 2 + 99
        var index = first * 2 + 4
        val table = nameTable
        val out = ByteArray(length)
        var position = 0
        if (table == null) {
            index++
            value = length + value
        }
        while (true) {
            val next = position + 1
            out[position] = value.toByte()
            if (next == length) {
                // The bytes are mapped one to one to chars through ISO-8859-1, so a value outside
                // 0 to 255 wraps to its low eight bits when converted to a byte.
                return String(out, Charsets.ISO_8859_1)
            }
            val delta = table!![index]
            index++
            value += delta
            position = next
        }
    }

    @JvmStatic
    fun initTable() {
        nameTable = ByteArray(0)
        nameSeed = 99
    }
}
