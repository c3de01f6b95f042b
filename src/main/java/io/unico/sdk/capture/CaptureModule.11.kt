/*
 * Assembles the capture feature's object graph. createGraph hands the stored config to the
 * ConfigConsumer from ServiceLocator, then builds the session, remote, asset and view gateways, an
 * event pipeline, preference helpers, overlay, image and bounds collaborators, and passes them all
 * with the caller's callback to DefaultCaptureGraph. Most collaborators come from ServiceLocator
 * or ViewServiceLocator, and a missing one stops construction with a NotImplementedError whose
 * message starts with the absent type. The API client, asset repository, shared state and
 * preference repository are lazy per-instance values, so every gateway built from one module wraps
 * the same instances. Texts such as message suffixes and the preferences file name are produced at
 * run time by decodeString from a character table, using helper methods fetched through
 * ReflectionCache.
 */
package io.unico.sdk.capture

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.graphics.a_2
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import stringsupport.StringOps

/**
 * ownerContext feeds the API client, the asset reader and the SharedPreferences lookup; config is
 * handed to ConfigConsumer; callback may be null and is passed to DefaultCaptureGraph unchanged;
 * environmentProvider is consulted only when the API client is first built.
 */
class CaptureModule(
    private val ownerContext: Context,
    private val config: CaptureConfig,
    private val callback: CaptureCallback?,
    private val environmentProvider: EnvironmentProvider
) {
    /**
     * Built on first read of value, which happens through readApiClient when route is asked for
     * the client. environmentProvider.provide therefore runs during the first createGraph call,
     * not in the constructor, and its failure surfaces there.
     */
    private val lazyApiClient: Lazy<ApiClient> = lazy {
        ApiClient(
            ApiClientSettings(
                DeviceInfoProvider(ownerContext),
                RequestInterceptor(),
                environmentProvider.provide(ownerContext)
            )
        )
    }
    /**
     * One repository per module, reading assets through ownerContext; assetRepository() is the
     * only reader of this field, and each asset gateway wraps it.
     */
    private val lazyAssetRepository: Lazy<AssetRepository> = lazy { AssetRepository(AssetReader(ownerContext)) }
    /**
     * One SharedState per module; the remote gateway, the asset gateway and DefaultCaptureGraph
     * all receive this same instance, so state written through one is seen by the others.
     */
    private val lazySharedState: Lazy<SharedState> = lazy { SharedState() }
    /**
     * The initializer object runs once on the first read of value, so SharedPreferences is only
     * opened when createGraph first needs preferences; Kotlin's default lazy mode guards that
     * single run with a lock.
     */
    private val lazyPreferenceRepository: Lazy<PreferenceRepository> = lazy(PreferenceRepositoryInitializer(this))

    /**
     * Returns the same cached repository on each call; createGraph calls this twice, so
     * PreferenceReader and PreferenceCoordinator end up wrapping one repository.
     */
    private fun preferenceRepository(): PreferenceRepository {
        oddCounter = (evenCounter + 45) % 128
        val value = lazyPreferenceRepository.value
        evenCounter = (oddCounter + 99) % 128
        return value
    }

    private fun createAssetGateway(): AssetGateway {
        // sharedState() is evaluated before assetRepository(), since Kotlin evaluates constructor
        // arguments left to right.
        val gateway = DefaultAssetGateway(sharedState(), AssetService(assetRepository()))
        val next = evenCounter + 117
        oddCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return gateway
    }

    private fun createRemoteGateway(): RemoteGateway {
        // Remote work is dispatched on Dispatchers.IO. The ApiClient comes from route with keys
        // 496633648 and -496633648, which sum to 0, so route answers through readApiClient with
        // the module's lazy client.
        val gateway = DefaultRemoteGateway(
            sharedState(),
            RemoteService(route(arrayOf<Any?>(this), 496633648, -496633648, System.identityHashCode(this)) as ApiClient),
            Dispatchers.IO
        )
        oddCounter = (evenCounter + 25) % 128
        return gateway
    }

    private fun sessionGateway(): SessionGateway {
        // Keys 1783823904 and -1783823903 sum to 1, which makes route build a
        // DefaultSessionGateway; each call creates a new gateway and SessionService, while the
        // ApiClient inside them stays the shared lazy one.
        return route(arrayOf<Any?>(this), 1783823904, -1783823903, System.identityHashCode(this)) as SessionGateway
    }

    private fun sharedState(): SharedState {
        // Returns the module's single SharedState; the counter updates here do not change which
        // instance comes back.
        val next = oddCounter + 125
        evenCounter = next % 128
        if (next % 2 != 0) {
            lazySharedState.value
            throw NullPointerException()
        }
        return lazySharedState.value
    }

    private fun assetRepository(): AssetRepository {
        // Returns the cached repository; the counter updates around the read have no effect on the
        // value.
        evenCounter = (oddCounter + 3) % 128
        val value = lazyAssetRepository.value
        oddCounter = (evenCounter + 7) % 128
        return value
    }

    /**
     * Builds a new graph on every call: the lazy pieces are reused across calls, but each call
     * repeats every ServiceLocator and ViewServiceLocator lookup and allocates new pipelines,
     * renderers and validators. A lookup that finds nothing throws NotImplementedError
     * immediately, so nothing after it is built and no partial graph is returned.
     */
    fun createGraph(): CaptureGraph {
        val offset = (Process.myTid() shr 22) + 87
        val length = 27 - TextUtils.indexOf("", '0', 0, 0)
        val key = ((ViewConfiguration.getEdgeSlop() shr 16) + 55420).toChar()
        val out = arrayOfNulls<Any>(1)
        // Decodes the text appended to every missing-dependency message in this method; it is
        // decoded once per call, interned, and reused by all lookups below.
        decodeString(offset, length, key, out)
        val missingSuffix = (out[0] as String).intern()
        // Runs before the first ServiceLocator.find in this method; every lookup below follows it.
        DependencyBootstrap.ensureInitialized()
        val configConsumer = ServiceLocator.find(ConfigConsumer::class) as ConfigConsumer?
            ?: throw NotImplementedError(a_2.k(ConfigConsumer::class.java, StringBuilder(), missingSuffix))
        // The configuration is handed over before any gateway, pipeline or other collaborator in
        // this method is created.
        configConsumer.configure(config)
        // The two keys sum to 1, selecting route's session branch; that branch itself calls route
        // again with keys summing to 0 to fetch the ApiClient.
        val sessionGateway = route(arrayOf<Any?>(this), 1783823904, -1783823903, System.identityHashCode(this)) as SessionGateway
        // Creating the remote gateway here is the first read of the lazy ApiClient that does not
        // go through the session branch; both paths get the same instance.
        val remoteGateway = createRemoteGateway()
        val assetGateway = createAssetGateway()
        // createViewGateway lives in the companion and can also throw NotImplementedError, when no
        // ViewStateStore is registered.
        val viewGateway = createViewGateway()
        val eventSender = ServiceLocator.find(EventSender::class) as EventSender?
            ?: throw NotImplementedError(a_2.k(EventSender::class.java, StringBuilder(), missingSuffix))
        val eventFormatter = ServiceLocator.find(EventFormatter::class) as EventFormatter?
            ?: throw NotImplementedError(a_2.k(EventFormatter::class.java, StringBuilder(), missingSuffix))
        val eventQueue = ServiceLocator.find(EventQueue::class) as EventQueue?
            ?: throw NotImplementedError(a_2.k(EventQueue::class.java, StringBuilder(), missingSuffix))
        // The sender, formatter and queue are independent lookups, each of which must be
        // registered before the pipeline can exist.
        val eventPipeline = EventPipeline(eventSender, eventFormatter, eventQueue)
        // Same SharedState instance already inside the remote and asset gateways.
        val sharedState = sharedState()
        val frameProcessor = ServiceLocator.find(FrameProcessor::class) as FrameProcessor?
            ?: throw NotImplementedError(a_2.k(FrameProcessor::class.java, StringBuilder(), missingSuffix))
        val frameAnalyzer = ServiceLocator.find(FrameAnalyzer::class) as FrameAnalyzer?
            ?: throw NotImplementedError(a_2.k(FrameAnalyzer::class.java, StringBuilder(), missingSuffix))
        val frameValidator = ServiceLocator.find(FrameValidator::class) as FrameValidator?
            ?: throw NotImplementedError(a_2.k(FrameValidator::class.java, StringBuilder(), missingSuffix))
        val frameEncoder = ServiceLocator.find(FrameEncoder::class) as FrameEncoder?
            ?: throw NotImplementedError(a_2.k(FrameEncoder::class.java, StringBuilder(), missingSuffix))
        // Both preference users receive the single lazily built repository, since
        // preferenceRepository() returns the cached value each time.
        val preferenceReader = PreferenceReader(preferenceRepository())
        val repository = preferenceRepository()
        val preferenceCleaner = ServiceLocator.find(PreferenceCleaner::class) as PreferenceCleaner?
            ?: throw NotImplementedError(a_2.k(PreferenceCleaner::class.java, StringBuilder(), missingSuffix))
        // Starts empty; the module keeps no reference to it, so only the coordinator holds this
        // list after construction.
        val observers = ArrayList<PreferenceObserver>()
        val preferenceCoordinator = PreferenceCoordinator(repository, preferenceCleaner, observers)
        // OverlayStyle is constructed here with no arguments rather than looked up.
        val overlayStyle = OverlayStyle()
        val layoutCalculator = ViewServiceLocator.find(LayoutCalculator::class) as LayoutCalculator?
            ?: throw NotImplementedError(a_2.k(LayoutCalculator::class.java, StringBuilder(), missingSuffix))
        // The renderer pairs the local style with the LayoutCalculator from ViewServiceLocator.
        val overlayRenderer = OverlayRenderer(overlayStyle, layoutCalculator)
        val overlayAnimator = OverlayAnimator()
        val screenMetrics = ViewServiceLocator.find(ScreenMetrics::class) as ScreenMetrics?
            ?: throw NotImplementedError(a_2.k(ScreenMetrics::class.java, StringBuilder(), missingSuffix))
        // Renderer, animator and screen metrics are combined into one controller, and only the
        // service wrapping it reaches the graph.
        val overlayController = OverlayController(overlayRenderer, overlayAnimator, screenMetrics)
        val overlayService = OverlayService(overlayController)
        val imageStorage = ServiceLocator.find(ImageStorage::class) as ImageStorage?
            ?: throw NotImplementedError(a_2.k(ImageStorage::class.java, StringBuilder(), missingSuffix))
        val imageCompressor = ServiceLocator.find(ImageCompressor::class) as ImageCompressor?
            ?: throw NotImplementedError(a_2.k(ImageCompressor::class.java, StringBuilder(), missingSuffix))
        val imageCropper = ServiceLocator.find(ImageCropper::class) as ImageCropper?
            ?: throw NotImplementedError(a_2.k(ImageCropper::class.java, StringBuilder(), missingSuffix))
        val imageEncoder = ServiceLocator.find(ImageEncoder::class) as ImageEncoder?
            ?: throw NotImplementedError(a_2.k(ImageEncoder::class.java, StringBuilder(), missingSuffix))
        val feedbackPresenter = ViewServiceLocator.find(FeedbackPresenter::class) as FeedbackPresenter?
            ?: throw NotImplementedError(a_2.k(FeedbackPresenter::class.java, StringBuilder(), missingSuffix))
        val orientationDetector = ViewServiceLocator.find(OrientationDetector::class) as OrientationDetector?
            ?: throw NotImplementedError(a_2.k(OrientationDetector::class.java, StringBuilder(), missingSuffix))
        val errorMapper = ServiceLocator.find(ErrorMapper::class) as ErrorMapper?
            ?: throw NotImplementedError(a_2.k(ErrorMapper::class.java, StringBuilder(), missingSuffix))
        // These three lookups repeat earlier ones to feed FaceBoundsValidator; each is a separate
        // find call, so whether the validator shares instances with the overlay depends on what
        // the locator returns.
        val boundsLayoutCalculator = ViewServiceLocator.find(LayoutCalculator::class) as LayoutCalculator?
            ?: throw NotImplementedError(a_2.k(LayoutCalculator::class.java, StringBuilder(), missingSuffix))
        val boundsOrientationDetector = ViewServiceLocator.find(OrientationDetector::class) as OrientationDetector?
            ?: throw NotImplementedError(a_2.k(OrientationDetector::class.java, StringBuilder(), missingSuffix))
        val boundsScreenMetrics = ViewServiceLocator.find(ScreenMetrics::class) as ScreenMetrics?
            ?: throw NotImplementedError(a_2.k(ScreenMetrics::class.java, StringBuilder(), missingSuffix))
        val faceBoundsValidator = FaceBoundsValidator(boundsLayoutCalculator, boundsOrientationDetector, boundsScreenMetrics)
        val viewSizeTracker = ViewServiceLocator.find(ViewSizeTracker::class) as ViewSizeTracker?
            ?: throw NotImplementedError(a_2.k(ViewSizeTracker::class.java, StringBuilder(), missingSuffix))
        val captureLogger = ServiceLocator.find(CaptureLogger::class) as CaptureLogger?
            ?: throw NotImplementedError(a_2.k(CaptureLogger::class.java, StringBuilder(), missingSuffix))
        // Positional arguments must follow DefaultCaptureGraph's parameter order; the callback is
        // forwarded even when null.
        return DefaultCaptureGraph(
            sharedState, sessionGateway, remoteGateway, assetGateway, viewGateway, eventPipeline,
            preferenceCoordinator, frameProcessor, frameAnalyzer, frameValidator, frameEncoder, preferenceReader,
            overlayService, imageStorage, imageCompressor, imageCropper, imageEncoder, captureLogger, callback,
            feedbackPresenter, orientationDetector, errorMapper, faceBoundsValidator, viewSizeTracker
        )
    }

    private fun apiClient(): ApiClient {
        // Keys sum to 0, so route returns readApiClient's result: the module's lazy ApiClient,
        // built on first use.
        return route(arrayOf<Any?>(this), 496633648, -496633648, System.identityHashCode(this)) as ApiClient
    }

    /**
     * Supplies the lazy preference repository. Being nested, it reaches ownerContext through
     * owner, and its unqualified counters, tables and decodeString resolve to its own companion,
     * not CaptureModule's.
     */
    private class PreferenceRepositoryInitializer(private val owner: CaptureModule) : () -> PreferenceRepository {

        /**
         * Called at most once, by the Lazy delegate; the repository it returns is cached there for
         * the module's lifetime.
         */
        override fun invoke(): PreferenceRepository {
            val next = oddCounter + 7
            evenCounter = next % 128
            if (next % 2 != 0) {
                val repository = createRepository()
                97 / 0
                return repository
            }
            return createRepository()
        }

        /**
         * Opens SharedPreferences with mode 0, which is Context.MODE_PRIVATE, under a name decoded
         * from this class's own table, then wraps it as PreferenceStore inside
         * PreferenceRepository.
         */
        fun createRepository(): PreferenceRepository {
            val context = owner.ownerContext
            val offset = Color.argb(0, 0, 0, 0)
            val length = 20 - (ViewConfiguration.getEdgeSlop() shr 16)
            val key = (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(offset, length, key, out)
            // The decoded name is interned before use; the same name always maps to the same
            // preferences file for this context.
            val preferences: SharedPreferences = context.getSharedPreferences((out[0] as String).intern(), 0)
            val store = PreferenceStore(preferences)
            val repository = PreferenceRepository(store)
            val next = evenCounter + 101
            oddCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return repository
        }

        /**
         * State separate from CaptureModule's companion: its own name table, character table,
         * decode key and counters, so strings decoded here never read the outer companion's
         * values.
         */
        companion object {
            private var nameBytes: ByteArray? = null
            private var nameSeed = 0
            // Parity counters: each "even" counter stays even and each "odd" one stays odd.
            private var decodeEvenCounter = 0
            private var decodeOddCounter = 1
            private var evenCounter = 0
            private var oddCounter = 1
            private var encodedChars = charArrayOf()
            private var decodeKey = 4306935054289436996L

            init {
                // Runs when the nested class is first used, so nameBytes is set before any
                // decodeString call can reach buildName.
                initNameBytes()
            }

            // Decodes an obfuscated string through helper methods resolved by reflection.
            private fun decodeString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
                // Two passes over length positions: the first fills values with one Long per
                // position, the second narrows each to a Char and builds the string. Only the
                // reflected method invoked with (cursor, cursor) can change cursor.index, so both
                // loops end only if that call raises the index.
                val cursor = DecodeCursor()
                val values = LongArray(length)
                cursor.index = 0
                decodeOddCounter = (decodeEvenCounter + 73) % 128
                while (true) {
                    val position = cursor.index
                    if (position >= length) {
                        val chars = CharArray(length)
                        cursor.index = 0
                        while (true) {
                            val charIndex = cursor.index
                            if (charIndex >= length) {
                                // The result goes back through out[0]; callers cast it to String
                                // and intern it. With length 0 neither loop body runs and out[0]
                                // receives an empty string.
                                out[0] = String(chars)
                                return
                            }
                            // toInt then toChar keeps only the low 16 bits of each decoded Long.
                            chars[charIndex] = values[charIndex].toInt().toChar()
                            try {
                                val args = arrayOf<Any?>(cursor, cursor)
                                // The method is taken from ReflectionCache by id first; only on a
                                // miss is it resolved, with a name from buildName and parameter
                                // types (Any, Any).
                                var method = ReflectionCache.lookup(1690502892)
                                if (method == null) {
                                    val cacheKey = Color.rgb(0, 0, 0) + 16781514
                                    val mark = (Process.myPid() shr 22).toChar()
                                    val nameLength = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 82
                                    val first: Byte = 0
                                    val second: Byte = first
                                    method = ReflectionCache.resolve(
                                        cacheKey, mark, nameLength, 1402888133, false,
                                        buildName(first.toInt(), second.toShort(), second.toInt()),
                                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                    )
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                // Method.invoke wraps anything the target throws in
                                // InvocationTargetException; rethrowing its cause lets callers see
                                // the original exception, falling back to the wrapper when no
                                // cause is set.
                                throw e.cause ?: e
                            }
                        }
                    }
                    decodeEvenCounter = (decodeOddCounter + 87) % 128
                    // Reads encodedChars at offset + position, so offset + length must not exceed
                    // the table's size or an ArrayIndexOutOfBoundsException is thrown.
                    val encoded = encodedChars[offset + position]
                    val intType = Int::class.java
                    val mixed = try {
                        // Step one: the raw char code goes through a one-Int method that returns a
                        // Long.
                        val args = arrayOf<Any?>(encoded.code)
                        var method = ReflectionCache.lookup(-1726319290)
                        if (method == null) {
                            val cacheKey = 3903 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val mark = View.resolveSize(0, 0).toChar()
                            val nameLength = 49 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val first: Byte = 1
                            val second = (first - 1).toByte()
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, -1371067281, false,
                                buildName(first.toInt(), second.toShort(), second.toInt()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val cursorIndex = cursor.index.toLong()
                    val currentKey = decodeKey
                    val decoded = try {
                        // Step two: that Long is combined with the current position, this
                        // companion's decodeKey and the caller's key char, in that argument order,
                        // which must match the parameter types given to resolve.
                        val args = arrayOf<Any?>(mixed, cursorIndex, currentKey, key.code)
                        var method = ReflectionCache.lookup(483691620)
                        if (method == null) {
                            val cacheKey = 3803 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                            val mark = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            val nameLength = 43 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val first = nameBytes!!.size.toByte()
                            val second = (first - 4).toByte()
                            val name = buildName(first.toInt(), second.toShort(), second.toInt())
                            val longType = Long::class.java
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, 730453325, false, name,
                                arrayOf<Class<*>>(longType, longType, longType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Written at the position read before the advance call, so values fills
                    // strictly in order from index 0.
                    values[position] = decoded
                    try {
                        // Step three: the same (cursor, cursor) call used in the second pass moves
                        // to the next position.
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.lookup(1690502892)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cacheKey = 4299 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                            val otherMaxVolume = AudioTrack.getMaxVolume()
                            val mark = ((if (otherMaxVolume > 0.0f) 1 else if (otherMaxVolume == 0.0f) 0 else -1) - 1).toChar()
                            val nameLength = 82 - TextUtils.getTrimmedLength("")
                            val first: Byte = 0
                            val second: Byte = first
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, 1402888133, false,
                                buildName(first.toInt(), second.toShort(), second.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Builds a member name from the name byte table.
            private fun buildName(first: Int, second: Short, third: Int): String {
                val source = nameBytes
                // Produces an ISO-8859-1 string of 2 * third + 1 bytes, so third must be at least
                // 0. The first byte is first + 112; each following byte is the previous value
                // minus the next table byte, read from index 2 * second + 4 upward, and every
                // value is cut to a byte when stored. When third is 0 the loop returns after one
                // byte and the table is never read.
                var current = first + 112
                val count = third * 2 + 1
                var index = second * 2 + 4
                val bytes = ByteArray(count)
                var position: Int
                if (source == null) {
                    var shifted = index
                    shifted++
                    current = count + -index
                    index = shifted
                    position = 0
                } else {
                    position = 0
                }
                while (true) {
                    bytes[position] = current.toByte()
                    if (++position == count) {
                        // ISO-8859-1 maps each byte to one char, so the string length always
                        // equals count.
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    val step = source!![index]
                    index++
                    current += -step
                }
            }

            @JvmStatic
            fun initNameBytes() {
                // Sets the name table and its seed; called from init before any decoding.
                nameBytes = byteArrayOf()
                nameSeed = 26
            }
        }
    }

    /**
     * Shared by every CaptureModule. The init block calls initNameBytes and initEncodedChars
     * before decodeString, because decodeString reads encodedChars, a lateinit that throws
     * UninitializedPropertyAccessException if read before being set, and decodeKey.
     */
    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var decodeKey = 0L
        private lateinit var encodedChars: CharArray
        // Parity counters: each "even" counter stays even and each "odd" one stays odd.
        private var decodeEvenCounter = 0
        private var decodeOddCounter = 1
        private var evenCounter = 0
        private var oddCounter = 1

        /**
         * Filled by the companion's init block; since reading label triggers that initialisation,
         * any reader sees it set unless init itself threw.
         */
        lateinit var label: String

        init {
            initNameBytes()
            initEncodedChars()
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val offset = packedPosition.compareTo(0L) + 1997
            val length = 19 - ImageFormat.getBitsPerPixel(0)
            val key = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(offset, length, key, out)
            // Decoded once per process when the companion initialises, and interned.
            label = (out[0] as String).intern()
            val next = evenCounter + 109
            oddCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Decodes an obfuscated string from the encoded table through helper methods resolved by reflection.
        private fun decodeString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            // Same two-pass scheme as the nested class's decoder, but reading this companion's
            // 2017-char table and decodeKey. The branch on counter parity below makes the same
            // three ReflectionCache lookups by id with the same arguments in both arms; the arms
            // differ only in how a cache miss is resolved.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.index = 0
            decodeEvenCounter = (decodeOddCounter + 105) % 128
            while (true) {
                val position = cursor.index
                if (position >= length) {
                    val chars = CharArray(length)
                    cursor.index = 0
                    while (true) {
                        val charIndex = cursor.index
                        if (charIndex >= length) {
                            // Handed back through out[0]; a length of 0 skips both loops and
                            // yields an empty string.
                            out[0] = String(chars)
                            return
                        }
                        decodeEvenCounter = (decodeOddCounter + 57) % 128
                        // Only the low 16 bits of each Long survive the narrowing to Char.
                        chars[charIndex] = values[charIndex].toInt().toChar()
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            var method = ReflectionCache.lookup(1690502892)
                            if (method == null) {
                                val cacheKey = (ViewConfiguration.getLongPressTimeout() shr 16) + 4298
                                val mark = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                                val nameLength = SystemClock.currentThreadTimeMillis().compareTo(-1L) + 81
                                val size = nameBytes!!.size.toByte()
                                method = ReflectionCache.resolve(
                                    cacheKey, mark, nameLength, 1402888133, false,
                                    buildName(0, size.toInt(), (size - 4).toByte().toInt()),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decodeOddCounter = (decodeEvenCounter + 49) % 128
                    }
                }
                val next = decodeOddCounter + 79
                decodeEvenCounter = next % 128
                val parity = next % 2
                val longType = Long::class.java
                val intType = Int::class.java
                if (parity != 0) {
                    // offset + position indexes the 2017-char table, so every caller's offset +
                    // length must stay within 2017.
                    val encoded = encodedChars[offset + position]
                    val mixed = try {
                        val args = arrayOf<Any?>(encoded.code)
                        var method = ReflectionCache.lookup(-1726319290)
                        if (method == null) {
                            val cacheKey = 3903 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val complexValue = TypedValue.complexToFloat(0)
                            val mark = (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1).toChar()
                            val nameLength = (Process.myTid() shr 22) + 49
                            val first: Byte = 0
                            val second = (first + 3).toByte()
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, -1371067281, false,
                                buildName(first.toInt(), second.toInt(), (second - 3).toByte().toInt()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val cursorIndex = cursor.index.toLong()
                    val currentKey = decodeKey
                    val decoded = try {
                        // Arguments must stay in the order Long, Long, Long, Int to match the
                        // parameter types given to resolve.
                        val args = arrayOf<Any?>(mixed, cursorIndex, currentKey, key.code)
                        var method = ReflectionCache.lookup(483691620)
                        if (method == null) {
                            val cacheKey = TextUtils.lastIndexOf("", '0') + 3804
                            val mark = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            val nameLength = (Process.myTid() shr 22) + 43
                            val first: Byte = 0
                            val second: Byte = first
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, 730453325, false,
                                buildName(first.toInt(), second.toInt(), second.toInt()),
                                arrayOf<Class<*>>(longType, longType, longType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Each value lands at the position read before the advance call, keeping
                    // values in order.
                    values[position] = decoded
                    try {
                        // The advance call; without it cursor.index stays put and this loop never
                        // ends.
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.lookup(1690502892)
                        if (method == null) {
                            val cacheKey = (Process.myTid() shr 22) + 4298
                            val mark = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            val nameLength = 82 - TextUtils.indexOf("", "", 0)
                            val size = nameBytes!!.size.toByte()
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, 1402888133, false,
                                buildName(0, size.toInt(), (size - 4).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val encoded = encodedChars[offset + position]
                    val mixed = try {
                        val args = arrayOf<Any?>(encoded.code)
                        var method = ReflectionCache.lookup(-1726319290)
                        if (method == null) {
                            val cacheKey = ExpandableListView.getPackedPositionChild(0L) + 3904
                            val mark = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                            val nameLength = View.resolveSize(0, 0) + 49
                            val first: Byte = 0
                            val second = (first + 3).toByte()
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, -1371067281, false,
                                buildName(first.toInt(), second.toInt(), (second - 3).toByte().toInt()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val cursorIndex = cursor.index.toLong()
                    val currentKey = decodeKey
                    val decoded = try {
                        val args = arrayOf<Any?>(mixed, cursorIndex, currentKey, key.code)
                        var method = ReflectionCache.lookup(483691620)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cacheKey = 3804 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val mark = packedPosition.compareTo(0L).toChar()
                            val nameLength = TextUtils.lastIndexOf("", '0', 0, 0) + 44
                            val first: Byte = 0
                            val second: Byte = first
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, 730453325, false,
                                buildName(first.toInt(), second.toInt(), second.toInt()),
                                arrayOf<Class<*>>(longType, longType, longType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[position] = decoded
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.lookup(1690502892)
                        if (method == null) {
                            val cacheKey = TextUtils.lastIndexOf("", '0', 0, 0) + 4299
                            val mark = Gravity.getAbsoluteGravity(0, 0).toChar()
                            val nameLength = 83 - SystemClock.elapsedRealtime().compareTo(0L)
                            val size = nameBytes!!.size.toByte()
                            method = ReflectionCache.resolve(
                                cacheKey, mark, nameLength, 1402888133, false,
                                buildName(0, size.toInt(), (size - 4).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
        }

        @JvmStatic
        fun initEncodedChars() {
            // Fills the 2017-char table through StringOps.decodeInto with ISO-8859-1 and sets this
            // companion's decodeKey; decodeString depends on both being set first.
            val chars = CharArray(2017)
            StringOps.decodeInto("", "ISO-8859-1", chars, 0, 2017)
            encodedChars = chars
            decodeKey = -181015108502316433L
        }

        private fun readApiClient(args: Array<Any?>): Any {
            // args[0] must be a CaptureModule, otherwise the cast throws ClassCastException.
            val module = args[0] as CaptureModule
            val next = evenCounter + 123
            oddCounter = next % 128
            val parity = next % 2
            // Reading value builds the ApiClient on the first call and returns the cached one
            // afterwards.
            val value = module.lazyApiClient.value
            if (parity == 0) {
                throw NullPointerException()
            }
            val following = oddCounter + 25
            evenCounter = following % 128
            if (following % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

        // Selects the target through an arithmetic check on the three keys.
        @JvmStatic
        fun route(args: Array<Any?>, first: Int, second: Int, seed: Int): Any? {
            // The whole test reduces, in wrapping Int arithmetic, to first + second != 1; seed
            // cancels out, so the identity hash passed by callers never affects the choice.
            // Example: 496633648 + (-496633648) = 0, not 1, so route returns readApiClient(args);
            // 1783823904 + (-1783823903) = 1, so it falls through and builds a session gateway.
            val masked = (first.inv() or second).inv()
            val invertedSecond = second.inv()
            if (((first or (invertedSecond or seed.inv())).inv() or masked) * 449 +
                (masked * -1347 + (((invertedSecond or first or seed).inv() or masked) * 449 + (second * -448 + first * 450))) != 1
            ) {
                return readApiClient(args)
            }
            val module = args[0] as CaptureModule
            // Recursive call with keys summing to 0, which yields the module's lazy ApiClient;
            // each session-branch call wraps it in a new SessionService.
            val apiClient = route(arrayOf<Any?>(module), 496633648, -496633648, System.identityHashCode(module)) as ApiClient
            val sessionService = SessionService(apiClient)
            // A SessionStore must be registered in ServiceLocator; otherwise the code below
            // throws.
            val located = ServiceLocator.find(SessionStore::class)
            if (located != null) {
                val store = located as SessionStore
                return DefaultSessionGateway(sessionService, store)
            }
            // The message starts with SessionStore's simple name, followed by a decoded text
            // appended by StringOps.appendTo.
            val builder = StringBuilder().append(SessionStore::class.simpleName)
            val offset = (ViewConfiguration.getTapTimeout() shr 16) + 87
            val length = KeyEvent.getDeadChar(0, 0) + 28
            val key = (Color.blue(0) + 55420).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(offset, length, key, out)
            val message = StringOps.appendTo(out[0] as String, builder)
            throw NotImplementedError(message)
        }

        private fun createViewGateway(): ViewGateway {
            // Needs a ViewStateStore from ServiceLocator; each call builds a new MainThreadRunner,
            // UiScheduler and UiService chain around it.
            val located = ServiceLocator.find(ViewStateStore::class)
            if (located != null) {
                val store = located as ViewStateStore
                val runner = MainThreadRunner()
                val scheduler = UiScheduler(runner)
                val uiService = UiService(scheduler)
                return DefaultViewGateway(store, uiService)
            }
            // When the store is missing, the message is ViewStateStore's simple name followed by a
            // decoded text, matching the format used in route.
            val builder = StringBuilder().append(ViewStateStore::class.simpleName)
            val offset = TextUtils.getCapsMode("", 0, 0) + 87
            val length = 29 - SystemClock.currentThreadTimeMillis().compareTo(-1L)
            val key = (55420 - View.getDefaultSize(0, 0)).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(offset, length, key, out)
            val message = StringOps.appendTo(out[0] as String, builder)
            throw NotImplementedError(message)
        }

        // Builds a member name from the name byte table.
        private fun buildName(first: Int, second: Int, third: Int): String {
            // Output length is 1 - 3 * first bytes, so first must be 0 or negative; a positive
            // value makes the size negative and ByteArray throws NegativeArraySizeException. The
            // first byte is 116 - second, each further byte adds the next table byte read from
            // index 4 - 3 * third upward, and with first = 0, which every call here passes, the
            // result is one byte and nameBytes is not read.
            var current = 116 - second
            val count = first * 3
            var index = 3 - third * 3
            val source = nameBytes
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var position: Int
            if (source == null) {
                current += index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = current.toByte()
                index++
                val following = position + 1
                if (position == last) {
                    // ISO-8859-1 maps each byte to one char, so the string has as many chars as
                    // bytes were written.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                current = source!![index] + current
                position = following
            }
        }

        @JvmStatic
        fun initNameBytes() {
            // Sets the name table and its seed; the companion's init block calls this before
            // initEncodedChars and any decoding.
            nameBytes = byteArrayOf()
            nameSeed = 125
        }
    }
}
