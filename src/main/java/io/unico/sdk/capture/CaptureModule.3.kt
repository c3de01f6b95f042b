/*
 * Builds the capture SDK's components from factories held in ServiceLocator. registerDefaults
 * installs the default factories, and the *ComponentOf methods look up the providers each
 * component needs and pass them to ConfigComponent, CaptureComponent or SessionComponent. When a
 * required provider is absent, decodeString turns a slice of charTable into message text, and the
 * method throws NotImplementedError. decodeString resolves its per-character helpers through
 * ReflectionBridge and builds lookup names with decodeName when a lookup misses. Object
 * initialization runs init0 before decodeCharTable, so keyTable, charTable and decodeKey are set
 * before any decode, and the stateIndex/stateValue counters, kept mod 128, decide in some branches
 * whether a NullPointerException is thrown.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.util.GeneralHelpers
import java.lang.reflect.Method

/** Registers default providers with the [ServiceLocator] and builds components from them. */
object CaptureModule {
    /**
     * Byte source for decodeName; init0 sets it to an empty array, and its size also feeds the
     * seed that decodeName receives inside decodeString.
     */
    private var keyTable: ByteArray? = null
    private var keyTableMarker: Int = 0

    /**
     * Seed passed as the third argument to the per-character decode helper for every character;
     * set only by decodeCharTable.
     */
    private var decodeKey: Long = 0
    /**
     * 1450 characters filled by decodeCharTable; decodeString reads indices start until start +
     * length, so that range must stay below 1450, e.g. start 102 with length 28 reads 102 through
     * 129.
     */
    private var charTable: CharArray? = null

    // Control-flow counters
    private var decodeCounterBase: Int = 0
    /**
     * Rewritten as (decodeCounterBase + n) % 128 on each decodeString step; decodeCounterBase
     * itself stays 0 after init.
     */
    private var decodeCounter: Int = 0
    /**
     * stateIndex and stateValue feed each other; each update keeps them in 0..127, and some
     * callers throw NullPointerException based on the parity of their sum with a constant.
     */
    private var stateIndex: Int = 0
    private var stateValue: Int = 0

    /**
     * init0 must run before decodeCharTable and any decodeString call, because decodeString reads
     * keyTable.size and decodeName reads keyTable.
     */
    init {
        init0()
        decodeCounterBase = 0
        decodeCounter = 1
        stateIndex = 0
        stateValue = 1
        decodeCharTable()
        // With stateIndex 0 this leaves stateValue at 85, which decides the first parity check in
        // registerProviders.
        stateValue = (stateIndex + 85) % 128
    }

    @JvmStatic
    fun configComponentOf(module: CaptureModule): ConfigComponent {
        // The counter updates around the build have no effect on the returned component; module is
        // not read.
        stateValue = (stateIndex + 97) % 128
        val component = createConfigComponent()
        stateIndex = (stateValue + 41) % 128
        return component
    }

    @JvmStatic
    fun registerDefaults() {
        registerProviders()
    }

    @JvmStatic
    fun captureComponentOf(module: CaptureModule): CaptureComponent {
        // Returns the component built by createCaptureComponent, which throws when any of its five
        // providers is unregistered.
        stateIndex = (stateValue + 29) % 128
        val component = createCaptureComponent()
        stateIndex = (stateValue + 7) % 128
        return component
    }

    /**
     * Only args is forwarded; args[0] must be a Context and args[1] a String or null, or the casts
     * in createCaptureHandleInternal throw ClassCastException.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, token: Int, tokenComplement: Int, timestamp: Int): Any {
        return createCaptureHandleInternal(args)
    }

    @JvmStatic
    fun sessionComponentOf(module: CaptureModule): SessionComponent {
        // Parity check: stateIndex 0 gives 79, odd, so the component is built and returned;
        // stateIndex 1 gives 80, even, so one component is built, discarded, and a
        // NullPointerException is thrown.
        val counter = stateIndex + 79
        stateValue = counter % 128
        if (counter % 2 == 0) {
            createSessionComponent()
            throw NullPointerException()
        }
        val component = createSessionComponent()
        stateValue = (stateIndex + 21) % 128
        return component
    }

    /**
     * The casts check the argument types, but neither value reaches the returned handle.
     */
    private fun createCaptureHandleInternal(args: Array<Any?>): Any {
        val context = args[0] as Context
        val name = args[1] as String?
        val counter = stateIndex + 111
        // stateIndex 0 gives 111, odd, so a DefaultCaptureHandle(4) is returned; an even sum
        // throws instead.
        stateValue = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return DefaultCaptureHandle(4)
    }

    private fun createConfigComponent(): ConfigComponent {
        // A registered ConfigProvider returns at once; the decode path below runs only when the
        // lookup gives null.
        val provider = ServiceLocator.get(ConfigProvider::class)
        if (provider != null) {
            return ConfigComponent(provider as ConfigProvider)
        }
        val providerClass = ConfigProvider::class.java
        val builder = StringBuilder()
        androidx.core.graphics.a_2.y(providerClass, builder)
        // start, length and key are derived from platform calls; length is 27 plus the sign of the
        // maximum volume, so 28 when that is positive.
        val start = 102 - TextUtils.indexOf("", "", 0, 0)
        val maxVolume = AudioTrack.getMaxVolume()
        val length = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 27
        // TextUtils.indexOf returns -1 when '0' is absent from the empty text, so key is char 0.
        val key = (TextUtils.indexOf("", '0', 0) + 1).toChar()
        val result = arrayOfNulls<Any>(1)
        decodeString(start, length, key, result)
        // Joins the decoded slice with the builder that a_2.y received along with the provider
        // class, then throws; this method never returns normally on this path.
        val message = GeneralHelpers.appendAndBuild(result[0] as String, builder)
        throw NotImplementedError(message)
    }

    /** Decodes [length] characters of the char table from [start] into `result[0]`. */
    private fun decodeString(start: Int, length: Int, key: Char, result: Array<Any?>) {
        // Two passes: the first turns each table character into a long through two reflected
        // helpers, and the second narrows each long to a char and builds the String stored in
        // result[0].
        val state = DecodeState()
        val values = LongArray(length)
        state.index = 0
        // Set only just before each break@outer, so it is always assigned when control reaches the
        // throw at the end.
        lateinit var error: Throwable
        outer@ while (true) {
            val index = state.index
            if (index >= length) {
                val chars = CharArray(length)
                state.index = 0
                while (true) {
                    val charIndex = state.index
                    if (charIndex >= length) {
                        result[0] = String(chars)
                        return
                    }
                    // toInt().toChar() keeps only the low 16 bits of the decoded long.
                    chars[charIndex] = values[charIndex].toInt().toChar()
                    try {
                        val advanceArgs = arrayOf<Any?>(state, state)
                        // The advance helper is looked up by ID first and resolved with findMethod
                        // only on a miss; both passes rely on it to move state.index forward, or
                        // the loop would not end.
                        var advanceMethod = ReflectionBridge.lookupMethod(1690502892)
                        if (advanceMethod == null) {
                            val methodId = 4298 - TextUtils.indexOf("", "", 0)
                            val methodKey = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val methodLength = 82 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            advanceMethod = ReflectionBridge.findMethod(
                                methodId, methodKey, methodLength, 1402888133, false,
                                decodeName(zero.toShort(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advanceMethod as Method).invoke(null, *advanceArgs)
                    } catch (e: Throwable) {
                        error = e
                        break@outer
                    }
                    // Re-run on every pass-two character; it does not affect the decoded output.
                    decodeCounter = (decodeCounterBase + 91) % 128
                }
            }
            decodeCounter = (decodeCounterBase + 63) % 128
            // Reads charTable[start + index]; charTable must already be filled, or the !! throws
            // NullPointerException.
            val tableChar = charTable!![start + index]
            val charArgs: Array<Any?>
            var charMethod: Any?
            try {
                charArgs = arrayOf<Any?>(tableChar.code)
                // A null lookup falls through to findMethod with a single int parameter type.
                charMethod = ReflectionBridge.lookupMethod(-1726319290)
            } catch (e: Throwable) {
                error = e
                break@outer
            }
            val intType = Int::class.java
            val charValue: Long
            try {
                if (charMethod == null) {
                    val methodId = (ViewConfiguration.getTouchSlop() shr 8) + 3903
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val methodKey = (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                    val methodLength = 49 - Drawable.resolveOpacity(0, 0)
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    charMethod = ReflectionBridge.findMethod(
                        methodId, methodKey, methodLength, -1371067281, false,
                        decodeName(zero.toShort(), minusOne.toShort(), (-minusOne).toByte().toInt()),
                        arrayOf<Class<*>>(intType)
                    )
                }
                // The helper must return a Long, or the cast throws and the failure leaves the
                // loop as error.
                charValue = (charMethod as Method).invoke(null, *charArgs) as Long
            } catch (e: Throwable) {
                error = e
                break@outer
            }
            val position = state.index.toLong()
            val seed = decodeKey
            val decoded: Long
            try {
                // The decode helper receives the mapped character value, its position, decodeKey
                // and the key char code, in that argument order.
                val decodeArgs = arrayOfNulls<Any>(4)
                decodeArgs[3] = key.code
                decodeArgs[2] = seed
                decodeArgs[1] = position
                decodeArgs[0] = charValue
                var decodeMethod = ReflectionBridge.lookupMethod(483691620)
                if (decodeMethod == null) {
                    val methodId = (ViewConfiguration.getScrollBarSize() shr 8) + 3803
                    val methodKey = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val methodLength = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 42
                    val zero: Byte = 0
                    // The seed is keyTable's size cut to a byte, so with the empty table from
                    // init0 it is 0.
                    val name = decodeName(zero.toShort(), (zero - 1).toByte().toShort(), keyTable!!.size.toByte().toInt())
                    val longType = Long::class.java
                    val types = arrayOf<Class<*>>(longType, longType, longType, intType)
                    decodeMethod = ReflectionBridge.findMethod(
                        methodId, methodKey, methodLength, 730453325, false, name, types
                    )
                }
                // The helper's Long result is stored at index and later narrowed to a char in pass
                // two.
                decoded = (decodeMethod as Method).invoke(null, *decodeArgs) as Long
            } catch (e: Throwable) {
                error = e
                break@outer
            }
            // values keeps one decoded long per position; pass two reads them in the same order.
            values[index] = decoded
            try {
                val advanceArgs = arrayOf<Any?>(state, state)
                var advanceMethod = ReflectionBridge.lookupMethod(1690502892)
                if (advanceMethod == null) {
                    val methodId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 4298
                    val methodKey = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val methodLength = 83 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    advanceMethod = ReflectionBridge.findMethod(
                        methodId, methodKey, methodLength, 1402888133, false,
                        decodeName(zero.toShort(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advanceMethod as Method).invoke(null, *advanceArgs)
            } catch (e: Throwable) {
                error = e
                break@outer
            }
        }
        // Reflective invoke wraps helper failures, so the cause is rethrown when present;
        // otherwise the caught Throwable itself is thrown.
        val cause = error.cause
        if (cause != null) {
            throw cause
        }
        throw error
    }

    @JvmStatic
    fun decodeCharTable() {
        // Must run before decodeString; decodeKey is set in the same call so the table and seed
        // change together.
        val table = CharArray(1450)
        GeneralHelpers.decodeCharsInto("", "ISO-8859-1", table, 0, 1450)
        charTable = table
        decodeKey = -1903790320084927215L
    }

    private fun createCaptureComponent(): CaptureComponent {
        // start is 102 and length is 28 plus the fading edge length shifted right by 16.
        val start = TextUtils.getTrimmedLength("") + 102
        val length = (ViewConfiguration.getFadingEdgeLength() shr 16) + 28
        val key = ExpandableListView.getPackedPositionType(0L).toChar()
        val result = arrayOfNulls<Any>(1)
        decodeString(start, length, key, result)
        // The message is decoded once and shared by all five NotImplementedError paths below.
        val message = (result[0] as String).intern()
        // Providers are required in this order, so the first unregistered one, starting with
        // CameraController, decides which class a_2.k receives for the message.
        val camera = (ServiceLocator.get(CameraController::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(CameraController::class.java, StringBuilder(), message))) as CameraController
        val analyzer = (ServiceLocator.get(FrameAnalyzer::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(FrameAnalyzer::class.java, StringBuilder(), message))) as FrameAnalyzer
        val detector = (ServiceLocator.get(FaceDetector::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(FaceDetector::class.java, StringBuilder(), message))) as FaceDetector
        val uploader = (ServiceLocator.get(ImageUploader::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(ImageUploader::class.java, StringBuilder(), message))) as ImageUploader
        val store = (ServiceLocator.get(SessionStore::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(SessionStore::class.java, StringBuilder(), message))) as SessionStore
        return CaptureComponent(camera, analyzer, detector, uploader, store)
    }

    private fun registerProviders() {
        // Twenty factories are registered; the providers that createConfigComponent and
        // createCaptureComponent look up are all among them.
        stateIndex = (stateValue + 109) % 128
        ServiceLocator.register(EventTracker::class) { EventTracker() }
        ServiceLocator.register(ImageUploader::class) { ImageUploader() }
        ServiceLocator.register(FrameAnalyzer::class) { FrameAnalyzer() }
        ServiceLocator.register(ConfigProvider::class) { ConfigProvider() }
        ServiceLocator.register(SessionStore::class) { SessionStore() }
        ServiceLocator.register(CameraController::class) { CameraController() }
        ServiceLocator.register(FaceDetector::class) { FaceDetector() }
        ServiceLocator.register(ResultMapper::class) { ResultMapper() }
        ServiceLocator.register(ApiClient::class) { ApiClient() }
        ServiceLocator.register(PermissionChecker::class) { PermissionChecker() }
        ServiceLocator.register(LogWriter::class) { LogWriter() }
        ServiceLocator.register(AnalyticsSender::class) { AnalyticsSender() }
        ServiceLocator.register(DeviceInfoProvider::class) { DeviceInfoProvider() }
        ServiceLocator.register(LayoutProvider::class) { LayoutProvider() }
        ServiceLocator.register(ThemeProvider::class) { ThemeProvider() }
        ServiceLocator.register(ErrorReporter::class) { ErrorReporter() }
        ServiceLocator.register(TokenProvider::class) { TokenProvider() }
        ServiceLocator.register(LocaleProvider::class) { LocaleProvider() }
        ServiceLocator.register(TimeoutScheduler::class) { TimeoutScheduler() }
        ServiceLocator.register(FeatureFlags::class) { FeatureFlags() }
        // After init stateValue is 85, so the sum is 158, even, and no exception is thrown; an odd
        // sum throws after all registrations are already in place.
        val counter = stateValue + 73
        stateIndex = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
    }

    private fun createSessionComponent(): SessionComponent {
        // Color.blue(0) is 0, so start is 102, the same slice start as the other two builders.
        val start = 102 - Color.blue(0)
        val length = (ViewConfiguration.getWindowTouchSlop() shr 8) + 28
        val pointLength = PointF.length(0.0f, 0.0f)
        // PointF.length(0, 0) is 0, so key is char 0.
        val key = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
        val result = arrayOfNulls<Any>(1)
        decodeString(start, length, key, result)
        val message = (result[0] as String).intern()
        // NetworkMonitor, EncryptionService, PayloadBuilder and ClockProvider are not registered
        // by registerProviders, so other code must register them before this runs or it throws.
        val apiClient = (ServiceLocator.get(ApiClient::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(ApiClient::class.java, StringBuilder(), message))) as ApiClient
        val networkMonitor = (ServiceLocator.get(NetworkMonitor::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(NetworkMonitor::class.java, StringBuilder(), message))) as NetworkMonitor
        val resultMapper = (ServiceLocator.get(ResultMapper::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(ResultMapper::class.java, StringBuilder(), message))) as ResultMapper
        val eventTracker = (ServiceLocator.get(EventTracker::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(EventTracker::class.java, StringBuilder(), message))) as EventTracker
        val encryptionService = (ServiceLocator.get(EncryptionService::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(EncryptionService::class.java, StringBuilder(), message))) as EncryptionService
        val payloadBuilder = (ServiceLocator.get(PayloadBuilder::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(PayloadBuilder::class.java, StringBuilder(), message))) as PayloadBuilder
        val tokenProvider = (ServiceLocator.get(TokenProvider::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(TokenProvider::class.java, StringBuilder(), message))) as TokenProvider
        val clockProvider = (ServiceLocator.get(ClockProvider::class)
            ?: throw NotImplementedError(androidx.core.graphics.a_2.k(ClockProvider::class.java, StringBuilder(), message))) as ClockProvider
        return SessionComponent(
            apiClient,
            networkMonitor,
            resultMapper,
            eventTracker,
            encryptionService,
            payloadBuilder,
            tokenProvider,
            clockProvider
        )
    }

    @JvmStatic
    fun createCaptureHandle(context: Context, name: String?): CaptureHandle {
        // token and its negation plus the truncated current time are passed but not read by
        // dispatch; the result is cast to CaptureHandle.
        return dispatch(
            arrayOf<Any?>(context, name), 1914199539, -1914199539,
            System.currentTimeMillis().toInt()
        ) as CaptureHandle
    }

    /** Builds a reflection lookup name from the key table. */
    private fun decodeName(count: Short, offset: Short, seed: Int): String {
        // index starts at offset + 4 and value at seed + 112; with count 0, last is 0, so one byte
        // is written and returned before the table is indexed, e.g. offset -1 and seed 0 give the
        // single byte 112.
        var index = offset + 4
        var value = seed + 112
        val last = count * 3
        val table = keyTable
        val bytes = ByteArray(last + 1)
        var position: Int
        // When keyTable is null, value is also raised by the starting index.
        if (table == null) {
            value = index + value
            position = 0
        } else {
            position = 0
        }
        while (true) {
            index++
            bytes[position] = value.toByte()
            // The ISO-8859-1 String is built from exactly last + 1 bytes.
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            position++
            value = table!![index] + value
        }
    }

    @JvmStatic
    fun init0() {
        // Empty table: every decodeName call here passes count 0, so the table is never indexed.
        keyTable = byteArrayOf()
        keyTableMarker = 96
    }
}
