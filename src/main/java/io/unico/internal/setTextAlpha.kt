/*
 * Gathers device, system, network, memory, CPU, camera and screen details plus timing benchmarks
 * into one snapshot held in displayInfo, and serializes that snapshot with session and capture
 * data on request. setAnalyses(context, primaryText, secondaryText) builds the snapshot in one
 * pass; AnalysisRequest(tags), updateFlags, getMediaSet(mode, lensFacing, imageSize, frameSize)
 * and getAnalyses() each replace it with a copy carrying extra fields. Several collectors are
 * reached through dispatch, which routes on the sum of two integer arguments. Service names,
 * feature names and log prefixes come from decryptString, which needs the tables set up in init
 * before its first call. Every collector runs inside runCatching, logs a failure with a decoded
 * prefix and returns null or an empty collection instead of throwing.
 */
package io.unico.internal

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Size
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.core.OzLivenessSDK
import java.lang.reflect.Method
import java.util.UUID
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.pow
import kotlin.random.Random

internal object setTextAlpha {
    // Table used to rebuild the names of the reflectively loaded decoder methods.
    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * Key passed unchanged to every transform call in decryptString; set by setAnalyses().
     */
    private var decryptKey = 0L
    /**
     * Encoded characters read by decryptString at offset + index, so every offset and length pair
     * requested must stay inside this array.
     */
    private var encryptedChars: CharArray? = null

    // Counters updated along the control flow of this class.
    private var stringCounter = 0
    private var stringParity = 0
    private var flowState = 0
    private var flowCounter = 0

    private val orientation: getOrientation
    /**
     * Current snapshot; it is never mutated in place, each update stores a new copy produced from
     * the previous value.
     */
    private var displayInfo: setTextColor

    /**
     * initNameTable and setAnalyses() must run before anything calls decryptString or decodeName,
     * because both read the tables they set; the snapshot is created afterwards.
     */
    init {
        initNameTable()
        stringCounter = 0
        stringParity = 1
        flowState = 0
        flowCounter = 1
        setAnalyses()
        orientation = getOrientation()
        displayInfo = setTextColor()
        val i = flowCounter + 125
        flowState = i % 128
        if (i % 2 != 0) {
            80 / 0
        }
    }

    /**
     * Replaces the snapshot with a copy holding the given tags; other fields carry over from the
     * previous snapshot.
     */
    @JvmStatic
    fun AnalysisRequest(tags: List<String>) {
        flowCounter = (flowState + 57) % 128
        displayInfo = displayInfo.AnalysisRequest(tags = tags)
        flowState = (flowCounter + 105) % 128
    }

    // Decodes the obfuscated string of the given length and offset into out[0].
    private fun decryptString(length: Int, offset: Int, key: Char, out: Array<Any?>) {
        // Works in two passes: the first turns each encoded character into a Long through three
        // reflectively resolved methods, the second narrows each Long to a Char. The result goes
        // into out[0], so callers pass a one-element array and read it back.
        try {
            val state = setMediaSet()
            val values = LongArray(length)
            state.AnalysisRequest = 0
            // Nothing in this loop changes state.AnalysisRequest except the method invoked at the
            // end of each pass, so the loop ends only if that call advances the counter.
            while (state.AnalysisRequest < length) {
                val index = state.AnalysisRequest
                stringParity = (stringCounter + 17) % 128
                val encrypted = encryptedChars!![offset + index]
                // getFrom.getAnalyses(id) returns a cached Method or null; on a miss the method is
                // resolved from a name built by decodeName plus its parameter types, under the
                // same numeric id.
                var readMethod = getFrom.getAnalyses(-1044261828)
                if (readMethod == null) {
                    val nameChar = Color.alpha(0).toChar()
                    val nameLength = 41 - ImageFormat.getBitsPerPixel(0)
                    val nameOffset = TextUtils.indexOf("", "") + 1865
                    readMethod = getFrom.getAnalyses(nameChar, nameLength, nameOffset, 1959011172, false,
                        decodeName(0, 1, 0), arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
                }
                // The encoded character's code is passed as the single Int argument and the Long
                // result is the raw value for this position.
                val raw = (readMethod as Method).invoke(null, encrypted.code) as Long
                val position = state.AnalysisRequest.toLong()
                var transformMethod = getFrom.getAnalyses(-1869248685)
                if (transformMethod == null) {
                    val nameChar = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val nameLength = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 64
                    val nameOffset = KeyEvent.keyCodeFromString("") + 1065
                    val tableSize = nameBytes!!.size.toByte()
                    val name = decodeName(0, tableSize.toShort(), (tableSize - 4).toByte().toShort())
                    val longType = Long::class.javaPrimitiveType!!
                    transformMethod = getFrom.getAnalyses(nameChar, nameLength, nameOffset, 630222859, false, name,
                        arrayOf<Class<*>>(longType, longType, longType, Int::class.javaPrimitiveType!!))
                }
                // The transform gets the raw value, the position within the string, decryptKey and
                // the caller's key, so the same encoded characters give different text under a
                // different key or offset.
                values[index] = (transformMethod as Method).invoke(null, raw, position, decryptKey, key.code) as Long
                // Resolved with two Object parameters and called with state twice to step the
                // shared counter.
                var nextMethod = getFrom.getAnalyses(-467071883)
                if (nextMethod == null) {
                    val nameChar = (44417 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                    val nameLength = 35 - KeyEvent.keyCodeFromString("")
                    val nameOffset = 1030 - Color.red(0)
                    nextMethod = getFrom.getAnalyses(nameChar, nameLength, nameOffset, 1361902381, false,
                        decodeName(0, 0, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (nextMethod as Method).invoke(null, state, state)
            }
            // Each Long is truncated to its low 16 bits by toInt().toChar(); only that part
            // reaches the output string.
            val chars = CharArray(length)
            state.AnalysisRequest = 0
            while (state.AnalysisRequest < length) {
                val index = state.AnalysisRequest
                val parity = stringParity + 105
                stringCounter = parity % 128
                chars[index] = values[index].toInt().toChar()
                if (parity % 2 != 0) {
                    var nextMethod = getFrom.getAnalyses(-467071883)
                    if (nextMethod == null) {
                        val nameChar = (44418 - Color.blue(0)).toChar()
                        val nameLength = 34 - KeyEvent.getModifierMetaStateMask().toByte()
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val nameOffset = 1031 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                        nextMethod = getFrom.getAnalyses(nameChar, nameLength, nameOffset, 1361902381, false,
                            decodeName(0, 0, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (nextMethod as Method).invoke(null, state, state)
                    throw NullPointerException()
                }
                var nextMethod = getFrom.getAnalyses(-467071883)
                if (nextMethod == null) {
                    val nameChar = ((ViewConfiguration.getTapTimeout() shr 16) + 44418).toChar()
                    val nameLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 35
                    val nameOffset = 1030 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    nextMethod = getFrom.getAnalyses(nameChar, nameLength, nameOffset, 1361902381, false,
                        decodeName(0, 0, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (nextMethod as Method).invoke(null, state, state)
            }
            // Only reached when both passes finish; on any exception out[0] keeps its previous
            // content.
            out[0] = String(chars)
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException, so the cause is rethrown
            // to surface the original exception; other throwables are rethrown as they are.
            throw e.cause ?: e
        }
    }

    // Routes to the collector selected by the encoded arguments.
    @JvmStatic
    fun dispatch(args: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
        // The bitwise terms reduce bit by bit to i - i1, so selector equals i + i1 and i2 never
        // affects the route. For example -1151803589 + 1151803591 gives 2, 1296337707 - 1296337707
        // gives 0.
        val notI1 = i1.inv()
        val notI2 = i2.inv()
        val selector = ((i.inv() or i2).inv() or (i1 or notI2).inv()) * 406 +
            ((notI1 or notI2 or i).inv() * -406 +
                (((notI1 or i2).inv() or (notI2 or i or i1).inv()) * -406 + (i1 * 407 + i * -405)))
        // Routes: 1 to the camera collector, 2 to the clock-only benchmark, 3 to the screen
        // collector, anything else (including 0) to the memory collector.
        if (selector != 1) {
            var repeats = 3
            if (selector != 2) {
                if (selector != 3) {
                    return getMediaSet(args)
                }
                return setAnalyses(args)
            }
            // The cast checks that args[0] is this object; a wrong type throws ClassCastException
            // before anything runs.
            args[0] as setTextAlpha
            var size = (args[1] as Number).toInt()
            val requestedRepeats = (args[2] as Number).toInt()
            val mask = (args[3] as Number).toInt()
            // Bit 1 of the mask overrides the size with 35; bit 2 keeps 3 rounds, otherwise the
            // requested count is used. getAnalyses() passes mask 3, so it gets size 35 and 3
            // rounds.
            if ((mask and 1) != 0) {
                flowCounter = (flowState + 79) % 128
                size = 35
            }
            if ((mask and 2) != 0) {
                flowState = (flowCounter + 77) % 128
            } else {
                repeats = requestedRepeats
            }
            return getMediaSet(size, repeats)
        }
        return AnalysisRequest(args)
    }

    private fun getAnalyses(list: List<Int>): Int {
        // Takes the low 20 bits of the session UUID's most significant half; UUID.fromString
        // throws if eventSessionId is not a valid UUID.
        val sessionBits = (UUID.fromString(OzLivenessSDK.eventSessionId).mostSignificantBits and 0xfffffL).toInt()
        // Reduces each value modulo 100; negative inputs keep a negative remainder and are dropped
        // by the filter below.
        val remainders = list.map {
            flowState = (flowCounter + 93) % 128
            it % 100
        }
        // Only remainders 0 to 16 survive, so each contributes a power of two up to 65536.
        val bits = remainders.filter {
            if (it >= 0 && it < 17) {
                val step = flowCounter + 47
                flowState = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                true
            } else {
                false
            }
        }
        // Duplicates are not removed, so a repeated value adds its power twice. Example on the
        // adding path: [3, 105] gives remainders 3 and 5, sum 8 + 32 = 40.
        var sum = 0
        for (bit in bits) {
            val step = flowCounter + 65
            flowState = step % 128
            if (step % 2 != 0) {
                sum /= 2.0.pow(bit).toInt()
                continue
            }
            sum += 2.0.pow(bit).toInt()
        }
        // Continuing the example with sessionBits 0: 40 xor 17 = 57, then 57 * 17 + 353 = 1322.
        return ((sum + sessionBits) xor 0x11) * 17 + 353
    }

    @JvmStatic
    fun getMediaSet(source: String?, value: Long, values: List<String>, name: String?, mode: Int): String? {
        val step = flowCounter + 71
        flowState = step % 128
        if (step % 2 != 0) {
            36 / 0
        }
        // A null source yields null without touching the snapshot.
        if (source == null) {
            return null
        }
        var message: setTextMessage? = null
        // Only mode 0 attaches the stored benchmark result; any other mode sends none.
        if (mode == 0) {
            message = displayInfo.AnalysisRequest()
        } else {
            flowState = (flowCounter + 91) % 128
        }
        // Uses the existing capture data when there is one and fills in values and name, otherwise
        // starts a new capture record.
        val analyses = displayInfo.getAnalyses()
        val current = displayInfo
        val eventSessionId = OzLivenessSDK.eventSessionId
        val capture = if (analyses != null) {
            flowCounter = (flowState + 91) % 128
            analyses.getAnalyses(values = values, name = name)
        } else {
            getTextSize(values = values, name = name)
        }
        // The enriched copy is local: displayInfo itself is not updated by this call.
        val info = current.AnalysisRequest(eventSessionId = eventSessionId, capture = capture, benchmark = message)
        // The snapshot is turned into JSON first, then handed with value and the processed source
        // bytes to getOrientation.getAnalyses, whose result is returned.
        val json = getTextStyle.jsonSerializer().toJson(info)
        // The source is encoded as UTF-8 before L() and toByteArray() process it.
        val bytes = source.toByteArray(Charsets.UTF_8).L().toByteArray()
        return getOrientation.getAnalyses(json, value, bytes)
    }

    fun setAnalyses(context: Context, primaryText: String, secondaryText: String): Result<Unit> {
        // Each collector below already catches its own errors and returns null or empty, so a
        // failure here comes from the preferences read or the snapshot constructor.
        val result = runCatching {
            val system = getMediaSet(context)
            val device = AnalysisRequest(context, primaryText, secondaryText)
            val networks = readNetworks(context)
            val cpu = readCpuInfo()
            val memory = getAnalyses(context)
            val cameras = setAnalyses(context)
            val screen = AnalysisRequest(context)
            val useInstantMode = OzLivenessSDK.preferences.useInstantMode
            displayInfo = setTextColor(system = system, device = device, screen = screen, networks = networks,
                memory = memory, cpu = cpu, cameras = cameras, useInstantMode = useInstantMode)
        }
        // On failure displayInfo keeps its previous value and the failed Result is returned to the
        // caller.
        if (result.isFailure) {
            flowCounter = (flowState + 113) % 128
            return result
        }
        flowState = (flowCounter + 29) % 128
        flowCounter = (flowState + 113) % 128
        return result
    }

    @JvmStatic
    fun updateFlags(list: List<getCameraXEnabled>) {
        val current = displayInfo
        // Each flag is reduced to one Int by its setAnalyses(), in list order, before hashing.
        val values = ArrayList<Int>(list.size)
        flowCounter = (flowState + 121) % 128
        for (flag in list) {
            val step = flowState + 75
            flowCounter = step % 128
            values.add(flag.setAnalyses())
            if (step % 2 == 0) {
                79 / 0
            }
        }
        // Built from the snapshot read before the loop, storing both the hash of the flag values
        // and the flag list itself.
        displayInfo = current.AnalysisRequest(flagsHash = getAnalyses(values), flags = list)
    }

    private fun AnalysisRequest(context: Context, primaryText: String, secondaryText: String): getHeight? {
        // Reads build constants, uptime since boot and one package manager feature check into a
        // getHeight record.
        val result = runCatching {
            val model = Build.MODEL
            val manufacturer = Build.MANUFACTURER
            val brand = Build.BRAND
            val product = Build.PRODUCT
            val hardware = Build.HARDWARE
            val board = Build.BOARD
            val bootloader = Build.BOOTLOADER
            val fingerprint = Build.FINGERPRINT
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val packageManager = context.packageManager
            val featureName = arrayOfNulls<Any>(1)
            decryptString(TextUtils.indexOf("", '0') + 21, 52 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                ExpandableListView.getPackedPositionType(0L).toChar(), featureName)
            // The feature name comes from decryptString and is interned before the package manager
            // lookup.
            val hasSystemFeature = packageManager.hasSystemFeature((featureName[0] as String).intern())
            getHeight(primaryText, model, manufacturer, secondaryText, brand, product, hardware, board, bootloader,
                fingerprint, elapsedRealtime, hasSystemFeature)
        }
        if (result.isSuccess) {
            flowState = (flowCounter + 7) % 128
        }
        val error = result.exceptionOrNull()
        // Any failure is logged as a decoded prefix followed by the exception message, which may
        // read "null" when the exception has none.
        if (error != null) {
            val prefix = arrayOfNulls<Any>(1)
            decryptString(32 - (ViewConfiguration.getScrollBarSize() shr 8),
                ExpandableListView.getPackedPositionType(0L) + 72,
                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 17393).toChar(), prefix)
            OzLivenessSDK.logger.getMediaSet((prefix[0] as String).intern() + error.message)
        }
        // A failure returns null rather than a partial record.
        if (result.isFailure) {
            val step = flowState + 91
            flowCounter = step % 128
            if (step % 2 == 0) {
                4 / 0
            }
            return null
        }
        return result.getOrNull()
    }

    @JvmStatic
    fun getMediaSet(mode: String?, lensFacing: Int?, imageSize: Size?, frameSize: Size?) {
        val current = displayInfo
        val analyses = current.getAnalyses()
        // When a capture record exists it is copied with the new values; otherwise a fresh one is
        // created from the same fields.
        if (analyses != null) {
            val facing = if (lensFacing != null) {
                getMediaSet(lensFacing)
            } else {
                flowCounter = (flowState + 79) % 128
                null
            }
            // Image and frame sizes are optional; a null Size leaves that field null.
            val image = imageSize?.let { setTextSize(it.width, it.height) }
            val frame = frameSize?.let { setTextSize(it.width, it.height) }
            val capture = analyses.getAnalyses(mode = mode, lensFacing = facing, features = getTag.getMediaSet(),
                frameSize = frame, imageSize = image)
            displayInfo = current.AnalysisRequest(capture = capture)
            return
        }
        // Same conversions as the branch above, but feeding a new getTextSize instead of a copy.
        val facing = if (lensFacing != null) {
            flowCounter = (flowState + 35) % 128
            getMediaSet(lensFacing)
        } else {
            null
        }
        val image = imageSize?.let { setTextSize(it.width, it.height) }
        val frame = frameSize?.let { setTextSize(it.width, it.height) }
        val features = getTag.getMediaSet()
        val capture = getTextSize(mode = mode, lensFacing = facing, features = features, frameSize = frame,
            imageSize = image)
        flowCounter = (flowState + 101) % 128
        displayInfo = current.AnalysisRequest(capture = capture)
    }

    private fun setAnalyses(args: Array<Any?>): Any? {
        args[0] as setTextAlpha
        val context = args[1] as Context
        val result = runCatching {
            // Uses the display metrics' density and pixel width and height; failure yields null
            // for the screen field.
            val displayMetrics = context.resources.displayMetrics
            getWidth(displayMetrics.densityDpi, setTextSize(displayMetrics.widthPixels, displayMetrics.heightPixels))
        }
        if (result.isSuccess) {
            flowState = (flowCounter + 41) % 128
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val prefix = arrayOfNulls<Any>(1)
            decryptString(33 - (ViewConfiguration.getTouchSlop() shr 8),
                133 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                (TextUtils.indexOf("", '0', 0) + 24047).toChar(), prefix)
            OzLivenessSDK.logger.getMediaSet((prefix[0] as String).intern() + error.message)
        }
        // The screen value is null whenever the collection threw.
        val screen = if (result.isFailure) {
            null
        } else {
            flowCounter = (flowState + 49) % 128
            result.getOrNull()
        }
        flowState = (flowCounter + 39) % 128
        return screen
    }

    private fun readCpuInfo(): ABFlagsRecordSettingsResolution? {
        val result = runCatching {
            // Counts processors visible to the runtime and lists the supported ABIs in the
            // platform's order.
            val availableProcessors = Runtime.getRuntime().availableProcessors()
            ABFlagsRecordSettingsResolution(availableProcessors, Build.SUPPORTED_ABIS.toList())
        }
        if (result.isSuccess) {
            flowState = (flowCounter + 103) % 128
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val prefix = arrayOfNulls<Any>(1)
            decryptString(Drawable.resolveOpacity(0, 0) + 29,
                (ViewConfiguration.getPressedStateDuration() shr 16) + 104,
                (ViewConfiguration.getTouchSlop() shr 8).toChar(), prefix)
            OzLivenessSDK.logger.getMediaSet((prefix[0] as String).intern() + error.message)
        }
        // A failure returns null instead of a partial record.
        if (result.isFailure) {
            flowCounter = (flowState + 107) % 128
            return null
        }
        return result.getOrNull()
    }

    private fun AnalysisRequest(args: Array<Any?>): Any {
        args[0] as setTextAlpha
        val context = args[1] as Context
        val result = runCatching {
            val serviceName = arrayOfNulls<Any>(1)
            decryptString(6 - (ViewConfiguration.getTapTimeout() shr 16),
                238 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                (-1 - android.os.Process.getGidForName("")).toChar(), serviceName)
            // The service name comes from decryptString; the returned service is cast to
            // CameraManager, so a different service type throws and ends in an empty map.
            val cameraManager = context.getSystemService((serviceName[0] as String).intern()) as CameraManager
            cameraManager.cameraIdList.associateWith { id ->
                val camera = cameraManager.getCameraCharacteristics(id)
                // readCapabilities returns a pair; its second part is kept only when the first is
                // true, otherwise capabilities is null.
                val capabilities = component12.readCapabilities(camera).takeIf { it.first }?.second
                val configurationMap = camera.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                val physicalSize = camera.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                    ?.let { setTextStyle(it.width, it.height) }
                val focalLengthArray = camera.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                var focalLengths: List<Float>?
                if (focalLengthArray != null) {
                    val step = flowCounter + 59
                    flowState = step % 128
                    focalLengths = focalLengthArray.toList()
                    if (step % 2 != 0) {
                        13 / 0
                    }
                } else {
                    flowState = (flowCounter + 11) % 128
                    focalLengths = null
                }
                // A missing focal-length list becomes empty, so viewAngles then is an empty list
                // rather than null.
                val lengths = focalLengths ?: emptyList()
                // Horizontal and vertical view angles in degrees for each focal length.
                val viewAngles = physicalSize?.let { sensor ->
                    lengths.map { focalLength ->
                        val two = 2f
                        val doubledLength = focalLength * two
                        val halfTurn = 180f
                        // Angle = 2 * atan(size / (2 * focal)) in degrees. Example: sensor size
                        // 6.4 and focal length 4 give atan(0.8) = 0.675 rad, times 2 and 180 / PI,
                        // about 77.3 degrees.
                        setTextStyle(
                            (atan((sensor.AnalysisRequest() / doubledLength).toDouble()).toFloat() * two * halfTurn / PI).toFloat(),
                            (atan((sensor.height() / doubledLength).toDouble()).toFloat() * two * halfTurn / PI).toFloat()
                        )
                    }
                }
                // Facing values 0 and 1 map to their own strings and any other value to a third; a
                // missing value gives null.
                val facing = camera.get(CameraCharacteristics.LENS_FACING)
                val lensFacing = if (facing != null) {
                    val step = flowState + 91
                    flowCounter = step % 128
                    if (step % 2 == 0) {
                        getMediaSet(facing)
                        throw NullPointerException()
                    }
                    getMediaSet(facing)
                } else {
                    flowState = (flowCounter + 11) % 128
                    null
                }
                val outputSizes = if (configurationMap != null) {
                    flowCounter = (flowState + 111) % 128
                    // Width and height are joined with no separator, so 1920 by 1080 becomes
                    // "19201080"; a map with no YUV_420_888 sizes yields null.
                    configurationMap.getOutputSizes(ImageFormat.YUV_420_888)?.map { "${it.width}${it.height}" }
                } else {
                    null
                }
                getBitrate(lensFacing, outputSizes, viewAngles, lengths, physicalSize, capabilities)
            }
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val prefix = arrayOfNulls<Any>(1)
            decryptString(32 - android.os.Process.getGidForName(""), 244 - View.combineMeasuredStates(0, 0),
                (ViewConfiguration.getTouchSlop() shr 8).toChar(), prefix)
            OzLivenessSDK.logger.getMediaSet((prefix[0] as String).intern() + error.message)
        }
        val empty = emptyMap<String, getBitrate>()
        // Any failure, such as a missing permission while listing cameras, gives an empty map
        // keyed by camera id.
        if (result.isFailure) {
            flowCounter = (flowState + 55) % 128
            return empty
        }
        return result.getOrThrow()
    }

    fun getAnalyses() {
        // Each benchmark is run through its mask-3 wrapper, which fixes the sizes and round counts
        // used.
        val loopTime = countingLoopTime(this, 0, 0, 3, null)
        val emptyLoopTime = setAnalyses(this, 0, 0, 3, null)
        val sortTime = getAnalyses(this, 0, 0, 3, null)
        val randomTime = getMediaSet(this, 0, 0, 3, null)
        // Stores the four timings in loop, clock, sort, random order as the snapshot's benchmark.
        displayInfo = displayInfo.AnalysisRequest(
            benchmark = setTextMessage(loopTime, emptyLoopTime, sortTime, randomTime))
        val step = flowState + 73
        flowCounter = step % 128
        if (step % 2 == 0) {
            86 / 0
        }
    }

    // Average milliseconds to fill an array with random numbers and find its maximum.
    private fun setAnalyses(size: Int, repeats: Int): Long {
        // repeats must be positive: zero would divide by zero in the average.
        var total = 0L
        for (round in 0 until repeats) {
            val step = flowCounter + 53
            flowState = step % 128
            val start = System.nanoTime()
            val values = IntArray(size)
            var index = 0
            while (index < size) {
                flowCounter = (flowState + 101) % 128
                values[index] = Random.nextInt()
                index++
                flowCounter = (flowState + 93) % 128
            }
            // The maximum is computed only to make each round read the whole array; its value is
            // discarded.
            values.maxOrNull()
            total += System.nanoTime() - start
        }
        // Nanoseconds are averaged per round and truncated to whole milliseconds, so 3 rounds
        // totalling 5,000,000 ns report 1.
        return total / repeats / 1000000
    }

    @SuppressLint("MissingPermission")
    private fun readNetworks(context: Context): List<getTextMessage> {
        val result = runCatching {
            val telephonyName = arrayOfNulls<Any>(1)
            decryptString(4 - MotionEvent.axisFromString(""), 166 - View.getDefaultSize(0, 0),
                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(), telephonyName)
            // The returned service is cast to TelephonyManager and the Wi-Fi one to WifiManager; a
            // mismatch throws and the method returns an empty list.
            val telephonyManager = context.getSystemService((telephonyName[0] as String).intern()) as TelephonyManager
            val applicationContext = context.applicationContext
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val wifiLength = 5 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
            val wifiOffset = 171 - TextUtils.indexOf("", "", 0)
            val pointLength = PointF.length(0.0f, 0.0f)
            val wifiKey = ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 6284).toChar()
            val wifiName = arrayOfNulls<Any>(1)
            decryptString(wifiLength, wifiOffset, wifiKey, wifiName)
            val wifiManager = applicationContext.getSystemService((wifiName[0] as String).intern()) as WifiManager
            // The SSID of the current Wi-Fi connection, as reported by WifiManager.connectionInfo.
            val ssid = wifiManager.connectionInfo.ssid
            val sdkInt = Build.VERSION.SDK_INT
            // Below API 22 only the operator name is recorded, with null as the second value.
            val carriers: List<getTextAlpha> = if (sdkInt < 22) {
                val networkOperatorName = telephonyManager.networkOperatorName
                listOf(getTextAlpha(networkOperatorName, null))
            } else if (sdkInt >= 22 && sdkInt < 29) {
                val subscriptionName = arrayOfNulls<Any>(1)
                decryptString((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 30,
                    TextUtils.lastIndexOf("", '0', 0, 0) + 176,
                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 36727).toChar(), subscriptionName)
                val subscriptionManager =
                    context.getSystemService((subscriptionName[0] as String).intern()) as SubscriptionManager
                (0..2).map { slot ->
                    val subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot)
                    val networkOperatorName = telephonyManager.networkOperatorName
                    getTextAlpha(networkOperatorName, subscriptionInfo?.carrierName.toString())
                }
            } else {
                // From API 29 the SIM carrier id name is used, with an empty string when it is
                // null.
                val networkOperatorName = telephonyManager.networkOperatorName
                val simCarrierIdName = telephonyManager.simCarrierIdName?.toString()
                listOf(getTextAlpha(networkOperatorName, simCarrierIdName ?: ""))
            }
            // The result is always a single entry pairing the SSID with all carrier records.
            listOf(getTextMessage(ssid, carriers))
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val prefix = arrayOfNulls<Any>(1)
            decryptString(33 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                204 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                ((KeyEvent.getMaxKeyCode() shr 16) + 49771).toChar(), prefix)
            OzLivenessSDK.logger.getMediaSet((prefix[0] as String).intern() + error.message)
        }
        val empty = emptyList<getTextMessage>()
        // Failure anywhere inside, including permission errors, yields an empty list rather than a
        // partial one.
        return if (result.isFailure) empty else result.getOrThrow()
    }

    private fun getMediaSet(context: Context): setBackgroundColor? {
        val result = runCatching {
            // Records the installer package name of this app, which may be null.
            val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
            val sourceLength = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 7
            val sourceOffset = TextUtils.indexOf("", "", 0)
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val sourceKey = (4184 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toChar()
            val sourceText = arrayOfNulls<Any>(1)
            decryptString(sourceLength, sourceOffset, sourceKey, sourceText)
            val source = (sourceText[0] as String).intern()
            val release = Build.VERSION.RELEASE
            val buildId = Build.ID
            val tags = Build.TAGS
            val sdkInt = Build.VERSION.SDK_INT
            val codename = Build.VERSION.CODENAME
            val host = Build.HOST
            val contentResolver = context.contentResolver
            val settingName = arrayOfNulls<Any>(1)
            decryptString((ViewConfiguration.getTapTimeout() shr 16) + 11,
                7 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                ((ViewConfiguration.getTapTimeout() shr 16) + 41280).toChar(), settingName)
            // Reads a global setting whose name comes from decryptString, with 0 when the setting
            // is absent.
            val setting = Settings.Global.getInt(contentResolver, (settingName[0] as String).intern(), 0)
            setBackgroundColor(source, release, buildId, tags, sdkInt, codename, host, installerPackageName, setting)
        }
        if (result.isSuccess) {
            flowState = (flowCounter + 89) % 128
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val prefix = arrayOfNulls<Any>(1)
            decryptString(33 - TextUtils.indexOf("", '0'), KeyEvent.getModifierMetaStateMask().toByte() + 19,
                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 32532).toChar(), prefix)
            OzLivenessSDK.logger.getMediaSet((prefix[0] as String).intern() + error.message)
        }
        // A failure returns null instead of a partial record.
        if (result.isFailure) {
            flowState = (flowCounter + 111) % 128
            return null
        }
        return result.getOrNull()
    }

    @JvmStatic
    fun setAnalyses() {
        // Provides the encoded characters and key that decryptString reads; it has to run before
        // any decryptString call.
        encryptedChars = charArrayOf()
        decryptKey = -5272481592475648050L
    }

    private fun setAnalyses(alpha: setTextAlpha, size: Int, repeats: Int, mask: Int, marker: Any?): Long {
        // Selector -1151803589 + 1151803591 = 2, so this reaches the clock-only benchmark through
        // dispatch.
        return dispatch(arrayOf<Any?>(alpha, size, repeats, mask, marker), -1151803589, 1151803591, size) as Long
    }

    private fun getAnalyses(alpha: setTextAlpha, size: Int, repeats: Int, mask: Int, marker: Any?): Long {
        var count = size
        var rounds = repeats
        var step = (flowState + 83) % 128
        flowCounter = step
        // Bit 1 forces 100000 elements and bit 2 forces 3 rounds; with mask 3 the sort benchmark
        // runs 3 rounds over 100000 values.
        if ((mask and 1) != 0) {
            count = 100000
        }
        if ((mask and 2) != 0) {
            step += 95
            flowState = step % 128
            rounds = 3
        }
        return sortTime(count, rounds)
    }

    @Suppress("UNCHECKED_CAST")
    private fun setAnalyses(context: Context): Map<String, getBitrate> {
        // Selector -1409854395 + 1409854396 = 1, the camera collector; the unchecked cast matches
        // the map it returns.
        return dispatch(arrayOf<Any?>(this, context), -1409854395, 1409854396, System.identityHashCode(this))
            as Map<String, getBitrate>
    }

    private fun getAnalyses(context: Context): setTextFont? {
        // Selector 1296337707 - 1296337707 = 0, which falls to the default branch, the memory
        // collector.
        return dispatch(arrayOf<Any?>(this, context), 1296337707, -1296337707, System.identityHashCode(this))
            as setTextFont?
    }

    private fun getMediaSet(args: Array<Any?>): Any? {
        args[0] as setTextAlpha
        val context = args[1] as Context
        val result = runCatching {
            val serviceName = arrayOfNulls<Any>(1)
            decryptString(8 - (ViewConfiguration.getFadingEdgeLength() shr 16), View.getDefaultSize(0, 0) + 277,
                (android.os.Process.myPid() shr 22).toChar(), serviceName)
            // The returned service is cast to ActivityManager; the memory figures come from one
            // getMemoryInfo call.
            val activityManager = context.getSystemService((serviceName[0] as String).intern()) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Storage size is block size times block count for the data directory, in bytes.
            val statFs = StatFs(Environment.getDataDirectory().path)
            val blockSizeLong = statFs.blockSizeLong
            val blockCountLong = statFs.blockCountLong
            // Holds total RAM in bytes and total data-partition size in bytes.
            setTextFont(memoryInfo.totalMem, blockSizeLong * blockCountLong)
        }
        // Success returns immediately; only the failure path reaches the logging below and ends in
        // null.
        if (result.isSuccess) {
            flowState = (flowCounter + 91) % 128
            return result.getOrNull()
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val length = TextUtils.lastIndexOf("", '0') + 33
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val offset = 286 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
            val prefix = arrayOfNulls<Any>(1)
            decryptString(length, offset, (17092 - android.os.Process.getGidForName("")).toChar(), prefix)
            OzLivenessSDK.logger.getMediaSet((prefix[0] as String).intern() + error.message)
        } else {
            flowCounter = (flowState + 61) % 128
        }
        val step = flowCounter + 49
        flowState = step % 128
        if (step % 2 != 0) {
            16 / 0
        }
        return null
    }

    private fun countingLoopTime(alpha: setTextAlpha, size: Int, repeats: Int, mask: Int, marker: Any?): Long {
        var count = size
        var rounds = repeats
        // Bit 1 forces a million iterations and bit 2 forces 3 rounds for the empty counting loop.
        if ((mask and 1) != 0) {
            val step = flowState + 73
            flowCounter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            count = 1000000
        }
        if ((mask and 2) != 0) {
            flowCounter = (flowState + 27) % 128
            rounds = 3
        }
        return AnalysisRequest(count, rounds)
    }

    // Average milliseconds of an empty counting loop.
    private fun AnalysisRequest(size: Int, repeats: Int): Long {
        var total = 0L
        for (round in 0 until repeats) {
            flowState = (flowCounter + 9) % 128
            val start = System.nanoTime()
            var counter = 1
            // Counts from 1 up to size; a size below 1 skips the loop, so only the clock overhead
            // is measured.
            if (1 <= size) {
                while (counter != size) {
                    counter++
                    flowState = (flowCounter + 49) % 128
                }
            }
            total += System.nanoTime() - start
        }
        // Same averaging as the other benchmarks: whole milliseconds per round, with repeats
        // required to be positive.
        return total / repeats / 1000000
    }

    // Average milliseconds to shuffle and sort an array.
    private fun sortTime(size: Int, repeats: Int): Long {
        var total = 0L
        for (round in 0 until repeats) {
            flowState = (flowCounter + 123) % 128
            val start = System.nanoTime()
            // Allocation and filling are included in the timed span, along with the shuffle and
            // sort.
            val values = IntArray(size)
            flowState = (flowCounter + 59) % 128
            var index = 0
            while (index < size) {
                val step = flowCounter + 71
                flowState = step % 128
                values[index] = index
                if (step % 2 != 0) {
                    index += 86
                    continue
                }
                index++
            }
            // Shuffling before sorting means each round sorts a fresh random order rather than an
            // already sorted array.
            values.shuffle()
            values.sort()
            total += System.nanoTime() - start
        }
        return total / repeats / 1000000
    }

    private fun getMediaSet(lensFacing: Int): String {
        flowState = (flowCounter + 97) % 128
        // Lens facing 0 and 1 each have their own decoded label; every other value shares a third.
        if (lensFacing != 0) {
            if (lensFacing != 1) {
                val text = arrayOfNulls<Any>(1)
                decryptString(8 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    374 - AndroidCharacter.getMirror('0').code,
                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(), text)
                return (text[0] as String).intern()
            }
            val text = arrayOfNulls<Any>(1)
            decryptString(4 - Drawable.resolveOpacity(0, 0), Color.rgb(0, 0, 0) + 16777533,
                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), text)
            return (text[0] as String).intern()
        }
        val length = 5 - TextUtils.getCapsMode("", 0, 0)
        val offset = TextUtils.getOffsetBefore("", 0) + 321
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val key = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
        val text = arrayOfNulls<Any>(1)
        decryptString(length, offset, key, text)
        val result = (text[0] as String).intern()
        flowState = (flowCounter + 115) % 128
        return result
    }

    private fun AnalysisRequest(context: Context): getWidth? {
        // Selector 654418762 - 654418759 = 3, the screen collector.
        return dispatch(arrayOf<Any?>(this, context), 654418762, -654418759, System.identityHashCode(this))
            as getWidth?
    }

    // Average milliseconds of a loop that only reads the clock.
    private fun getMediaSet(size: Int, repeats: Int): Long {
        flowCounter = (flowState + 103) % 128
        var total = 0L
        for (round in 0 until repeats) {
            flowCounter = (flowState + 49) % 128
            // Times only two consecutive clock reads, so size is unused and the result is the
            // per-round overhead in milliseconds, usually 0 after truncation.
            val start = System.nanoTime()
            total += System.nanoTime() - start
        }
        return total / repeats / 1000000
    }

    private fun getMediaSet(alpha: setTextAlpha, size: Int, repeats: Int, mask: Int, marker: Any?): Long {
        var count = size
        var rounds = repeats
        if ((mask and 1) != 0) {
            flowCounter = (flowState + 13) % 128
            count = 100000
        }
        if ((mask and 2) != 0) {
            val step = flowCounter + 77
            flowState = step % 128
            // With bit 2 set, the round count is 2 or 3 depending on the counter's parity at this
            // point.
            rounds = if (step % 2 != 0) 2 else 3
        }
        return setAnalyses(count, rounds)
    }

    private fun decodeName(quarterLength: Int, base: Short, offset: Short): String {
        // Reading starts at index 4 - 2 * offset, because position is incremented before each
        // table read.
        var position = 3 - offset * 2
        val table = nameBytes
        // The result holds quarterLength * 4 + 1 characters; with quarterLength 0 it is one
        // character equal to 101 minus base and the table is never read.
        val lastIndex = quarterLength * 4
        var current = 101 - base
        val bytes = ByteArray(lastIndex + 1)
        var index = -1
        // When the table is null the starting value becomes lastIndex + position instead of 101 -
        // base.
        if (table == null) {
            current = lastIndex + position
            index = -1
        }
        while (true) {
            position++
            index++
            bytes[index] = current.toByte()
            if (index == lastIndex) {
                // Each byte is masked to 0..255 and widened to a Char, giving one character per
                // byte.
                return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
            }
            // Every later character is the previous value plus the next table byte, truncated to a
            // byte when stored.
            current += table!![position]
        }
    }

    @JvmStatic
    fun initNameTable() {
        // Provides the table decodeName reads; init calls this first.
        nameBytes = byteArrayOf()
        nameSeed = 88
    }
}
