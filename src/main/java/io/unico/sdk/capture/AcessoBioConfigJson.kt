/*
 * Loads a project configuration on an injected coroutine dispatcher after decrypting and checking
 * the host key and host info carried by an AcessoBioConfig. Everything starts from the
 * constructor's init block. It decrypts the key, records it and the bundle identifier as report
 * attributes, and validates the host info. It then launches startLoading, which validates the key
 * and branches to a remote-config load or a GET request for ProjectInfo. Results go to
 * configListener and failures go to errorHandler as ConfigErrorCode values. Header names, the
 * request path and report labels are produced at runtime by two companion decoders that read
 * static key state, so that state must be initialised first.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.privora.acessobio_android.onboarding.LocaleTypes
import com.privora.acessobio_android.onboarding.models.AcessoBioConfig
import com.privora.acessobio_android.onboarding.models.AcessoBioConfigJson.ProjectInfo
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Constructing an instance starts work at once, because init can launch the load coroutine. A
 * caller cannot build one without triggering validation and network activity.
 */
class AcessoBioConfigJson(
    config: AcessoBioConfig,
    private val dispatcher: CoroutineDispatcher,
    private val context: Context,
    private val hostKeyDecryptor: HostKeyDecryptor,
    private val requestBuilder: RequestBuilder,
    private val errorHandler: ConfigErrorHandler,
    private val remoteConfigLoader: RemoteConfigLoader,
    private val hostKeyValidator: HostKeyValidator,
    private val configListener: ConfigListener,
    private val configSourceSettings: ConfigSourceSettings,
    private val localeTypes: LocaleTypes,
    private val hostInfoValidator: HostInfoValidator
): CoroutineScope {

    /**
     * These are lazy with the default synchronized mode, so the coroutine and the constructor
     * share one instance of each, created on first access.
     */
    private val configCache by lazy { ConfigCache() }
    private val clientInfoCollector by lazy { ClientInfoCollector() }
    private val errorReporter by lazy { ErrorReporter() }
    private val captureAppearance by lazy { CaptureAppearance() }
    private val loadTracker by lazy { LoadTracker() }
    private val reportAttributes by lazy { ReportAttributes() }

    /**
     * The context holds only the dispatcher and no Job. Each launch therefore gets a parent-less
     * Job, which is returned to the caller, and there is no scope-wide handle to cancel all of
     * them together.
     */
    override val coroutineContext: CoroutineContext get() = dispatcher

    /**
     * With a null host key, only INVALID_CONFIGURATION is reported and no attributes are stored.
     * Invalid host info stops the load without any error from this class.
     */
    init {
        val hostKey = config.getDecryptedHostKey(hostKeyDecryptor)
        if (hostKey != null) {
            val hostKeyName = arrayOfNulls<Any>(1)
            // The decoder writes its String into slot 0 of a one-element array. The caller casts
            // that slot and interns it before using it as an attribute key.
            decodePairs("", AndroidCharacter.getMirror('0').code - 42, hostKeyName)
            reportAttributes.put((hostKeyName[0] as String).intern(), hostKey)
            val bundleName = arrayOfNulls<Any>(1)
            decodePairs("", TextUtils.lastIndexOf("", '0', 0, 0) + 13, bundleName)
            reportAttributes.put((bundleName[0] as String).intern(), config.bundleIdentifier)
            // Host info is decrypted with the same decryptor as the host key, but in HOST_INFO
            // mode.
            val hostInfo = decryptHostInfo(config.hostInfo)
            if (hostInfoValidator.isValid(hostInfo)) {
                startLoading(hostKey, hostInfo)
            }
        } else {
            errorHandler.onError(ConfigErrorCode.INVALID_CONFIGURATION)
        }
    }

    /**
     * Wraps the encrypted host info in a DecryptionRequest so the decryptor knows which kind of
     * value it is handling.
     */
    private fun decryptHostInfo(hostInfo: String): String =
        hostKeyDecryptor.decrypt(DecryptionRequest(hostInfo, DecryptionMode.HOST_INFO))

    // Validates the host key and, on success, loads the configuration; otherwise reports the failure.
    private fun startLoading(hostKey: String, hostInfo: String): Job = launch(dispatcher) {
        // Tracking is started before key validation, so the tracked period includes validation
        // time.
        loadTracker.start()
        val result = hostKeyValidator.validate(hostKey)
        // A non-null value from valueOrNull is the only success signal. Any other outcome goes to
        // the error branch, which calls requireError.
        if (result.valueOrNull() != null) {
            loadWithValidation(hostInfo, hostKey, result.valueOrNull()!!)
        } else {
            // The error is reported before errorHandler is notified, so the report is issued even
            // if the handler throws.
            reportError(result.requireError())
            errorHandler.onError(
                ConfigErrorCode.fromCode(
                    result.requireError().statusCode ?: ConfigErrorCode.REQUEST_FAILED.code
                )
            )
        }
    }

    /**
     * coroutineScope suspends until loadConfiguration and any child coroutines it starts have
     * finished. The launching coroutine's Job therefore completes only after the load.
     */
    private suspend fun loadWithValidation(hostInfo: String, hostKey: String, validatedHostKey: ValidatedHostKey) =
        coroutineScope {
            loadConfiguration(hostInfo, hostKey)
        }

    private suspend fun loadConfiguration(hostInfo: String?, hostKey: String) {
        // The config source is chosen on each call. The remote path ignores hostInfo, and the
        // project-info path ignores the locale.
        if (configSourceSettings.useRemoteConfig()) {
            loadRemoteConfig(hostKey)
        } else {
            loadProjectInfo(hostInfo, hostKey)
        }
    }

    private suspend fun loadRemoteConfig(hostKey: String) {
        // The locale type is passed along with the host key, and the outcome arrives through a
        // callback rather than a return value.
        remoteConfigLoader.load(hostKey, localeTypes.type, object : RemoteConfigCallback {
            override fun onConfigReceived(remoteConfig: RemoteConfig) {
                // The callbacks do not switch back to the dispatcher. They run on whichever thread
                // the loader uses to invoke them.
                configListener.onRemoteConfigLoaded(remoteConfig)
            }

            override fun onFailure(failure: RemoteConfigFailure) {
                // The failure object is discarded; every remote failure becomes UNEXPECTED_ERROR.
                errorHandler.onError(ConfigErrorCode.UNEXPECTED_ERROR)
            }
        })
    }

    private suspend fun loadProjectInfo(hostInfo: String?, hostKey: String) {
        if (hostInfo == null) {
            errorHandler.onError(ConfigErrorCode.INVALID_CONFIGURATION)
            return
        }
        val handled = try {
            // The request is built step by step: GET method, hostInfo as base URL, a decoded path,
            // then headers. Each builder call returns the value used by the next call.
            val request = requestBuilder.method(RequestMethod.GET).baseUrl(hostInfo)
            val pathOut = arrayOfNulls<Any>(1)
            decodePairs("", 42 - TextUtils.getOffsetBefore("", 0), pathOut)
            val withPath = request.path((pathOut[0] as String).intern())
            val firstNameOut = arrayOfNulls<Any>(1)
            decodePairs("", 60 - AndroidCharacter.getMirror('0').code, firstNameOut)
            val firstName = (firstNameOut[0] as String).intern()
            val firstValueOut = arrayOfNulls<Any>(1)
            // decodeIndexed picks its input branch from the static flags, not from which argument
            // is non-null.
            decodeIndexed((ViewConfiguration.getDoubleTapTimeout() shr 16) + 127, null, null, "", firstValueOut)
            val firstHeader = firstName to (firstValueOut[0] as String).intern()
            val keyNameOut = arrayOfNulls<Any>(1)
            decodePairs("", 5 - TextUtils.indexOf("", '0'), keyNameOut)
            // The header map holds two entries: a decoded name with a decoded value, and a decoded
            // key name with the raw host key.
            val withHeaders = withPath.headers(
                mutableMapOf(firstHeader, (keyNameOut[0] as String).intern() to hostKey)
            )
            // The package name is sent as client info. The response body is parsed into
            // ProjectInfo.
            val result = withHeaders
                .clientInfo(PackageClientInfo(context.packageName))
                .execute(ProjectInfo::class.java)
            // Success goes to configListener and failure to errorHandler. The value of this chain
            // becomes handled.
            result
                .onSuccess { configListener.onProjectInfoLoaded(it) }
                .onFailure { errorHandler.onError(ConfigErrorCode.REQUEST_FAILED) }
        } catch (e: Exception) {
            errorHandler.onError(ConfigErrorCode.UNEXPECTED_ERROR)
            Unit
        }
        // This extra report runs only when the try expression evaluates to null. The catch branch
        // yields Unit, so it never reaches this line.
        if (handled == null) {
            errorHandler.onError(ConfigErrorCode.INVALID_CONFIGURATION)
        }
    }

    /**
     * Builds an ErrorReport from the exception plus a tag and a message, both decoded at call
     * time, and sends it through the lazily created reporter.
     */
    private fun reportError(exception: Exception) {
        val reporter = errorReporter
        val tagOut = arrayOfNulls<Any>(1)
        decodeIndexed(126 - TextUtils.indexOf("", '0', 0, 0), null, null, "", tagOut)
        val tag = (tagOut[0] as String).intern()
        val messageOut = arrayOfNulls<Any>(1)
        decodePairs("", 46 - KeyEvent.normalizeMetaState(0), messageOut)
        val message = (messageOut[0] as String).intern()
        reporter.report(ErrorReport(exception, ErrorDetails(tag, message)))
    }

    /**
     * Companion state is static and shared by every instance. Its plain vars are written only by
     * the init functions below and read by the decoders, with no synchronisation.
     */
    companion object {
        /**
         * Each round key's code is XORed with this mask and narrowed to Int, then Char, so only
         * the low 16 bits of the mask affect the result.
         */
        private const val ROUND_KEY_MASK = -0x271e6daba1131f10L

        /**
         * nameBytes feeds buildName. The first element seeds every reflected name resolved by the
         * decoders.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var charOffset = 0
        private var firstRoundKey = '\u0000'
        private var firstMixKey = '\u0000'
        private var secondRoundKey = '\u0000'
        private var secondMixKey = '\u0000'
        private var charTable: CharArray? = null
        /**
         * When both flags are set, the byte branch of decodeIndexed runs and the char branch is
         * never reached.
         */
        private var useByteInput = false
        private var useCharInput = false

        /**
         * These labels are assigned only by the companion init. If any decode there throws, class
         * initialization fails and no label is ever set.
         */
        lateinit var longLabel: String
        lateinit var indexedLabel: String
        lateinit var shortLabel: String
        lateinit var indexedCaption: String
        lateinit var mediumLabel: String
        lateinit var wideLabel: String

        init {
            // The name bytes and cipher keys must be in place before the first decode call,
            // because both decoders read them.
            initNameBytes()
            initCipherKeys()
            val longOut = arrayOfNulls<Any>(1)
            decodePairs("", TextUtils.indexOf("", "") + 46, longOut)
            longLabel = (longOut[0] as String).intern()
            val indexedOut = arrayOfNulls<Any>(1)
            decodeIndexed(AndroidCharacter.getMirror('0').code + 79, null, null, "", indexedOut)
            indexedLabel = (indexedOut[0] as String).intern()
            val shortOut = arrayOfNulls<Any>(1)
            decodePairs("", 6 - TextUtils.indexOf("", "", 0), shortOut)
            shortLabel = (shortOut[0] as String).intern()
            val captionOut = arrayOfNulls<Any>(1)
            decodeIndexed(TextUtils.getCapsMode("", 0, 0) + 127, null, null, "", captionOut)
            indexedCaption = (captionOut[0] as String).intern()
            val mediumOut = arrayOfNulls<Any>(1)
            decodePairs("", (ViewConfiguration.getScrollBarSize() shr 8) + 12, mediumOut)
            mediumLabel = (mediumOut[0] as String).intern()
            val wideOut = arrayOfNulls<Any>(1)
            decodePairs("", 42 - View.MeasureSpec.makeMeasureSpec(0, 0), wideOut)
            wideLabel = (wideOut[0] as String).intern()
        }

        /** Called by the load coroutine (AcessoBioListenerCoroutine): starts the load tracking, as startLoading's body does. */
        @JvmStatic
        fun start(json: AcessoBioConfigJson) {
            // Reads the instance's lazy tracker, creating it if this is the first access, and
            // starts it.
            json.loadTracker.start()
        }

        /**
         * Resets the session only when SessionMonitor reports it active; otherwise it does
         * nothing.
         */
        private fun resetSessionIfActive() {
            if (SessionMonitor.isActive()) {
                SessionReset.perform()
            }
        }

        // Decodes character pairs in 16 rounds, each half-round resolved through reflection.
        private fun decodePairs(text: String, length: Int, out: Array<Any?>) {
            // Input is consumed two chars per block, so text must have an even length. The final
            // String takes only length chars, so length must not exceed the input size.
            val input = text.toCharArray()
            val cursor = PairCursor()
            val output = CharArray(input.size)
            // The loop never advances the cursor itself. It relies on the reflected call at the
            // end of each block, which receives the cursor, to move position forward.
            cursor.position = 0
            val block = CharArray(2)
            while (cursor.position < input.size) {
                val start = cursor.position
                block[0] = input[start]
                block[1] = input[start + 1]
                // sum starts at 58224 and drops by 40503 per round. For example, it is 17721 after
                // round 0 and -22782 after round 1, with Int arithmetic across all 16 rounds.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The left half is combined with the running sum and with its own value
                    // shifted left by 4 plus the masked first round key. The result is the second
                    // argument to the reflected call.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (firstRoundKey.code.toLong() xor ROUND_KEY_MASK).toInt().toChar().code)
                    val newRight = try {
                        // A null lookup is treated as a cache miss. The method is then resolved
                        // with four int parameters and a name built from nameBytes[0], and invoked
                        // with a null receiver, so it must be static.
                        var method = ReflectionCache.lookup(32562426)
                        if (method == null) {
                            val seed = nameBytes!![0]
                            method = ReflectionCache.resolve(
                                4818 - TextUtils.indexOf("", ""),
                                (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                                36 - TextUtils.getOffsetBefore("", 0),
                                917341651,
                                false,
                                buildName(seed.toShort(), seed.toInt(), (seed + 1).toByte()),
                                arrayOf<Class<*>>(
                                    Int::class.javaPrimitiveType!!,
                                    Int::class.javaPrimitiveType!!,
                                    Int::class.javaPrimitiveType!!,
                                    Int::class.javaPrimitiveType!!
                                )
                            )
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, left.code ushr 5, firstMixKey.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exception, so the cause is rethrown to
                        // surface the original failure. The wrapper itself is thrown only when it
                        // has no cause.
                        throw e.cause ?: e
                    }
                    // Each round updates block[1] first, then block[0] using the new block[1].
                    // Swapping these half-steps would change every decoded char.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondRoundKey.code.toLong() xor ROUND_KEY_MASK).toInt().toChar().code)
                    val newLeft = try {
                        // The same cache key as the first half-step is used here, so both
                        // half-steps share one resolved method once it has been cached.
                        var method = ReflectionCache.lookup(32562426)
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val seed = nameBytes!![0]
                            method = ReflectionCache.resolve(
                                4818 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                36 - TextUtils.getTrimmedLength(""),
                                917341651,
                                false,
                                buildName(seed.toShort(), seed.toInt(), (seed + 1).toByte()),
                                arrayOf<Class<*>>(
                                    Int::class.javaPrimitiveType!!,
                                    Int::class.javaPrimitiveType!!,
                                    Int::class.javaPrimitiveType!!,
                                    Int::class.javaPrimitiveType!!
                                )
                            )
                        }
                        (method as Method).invoke(null, currentLeft.code, mixedRight, newRight.code ushr 5, secondMixKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                val position = cursor.position
                // The finished block is written at the current cursor position before the
                // reflected call advances the cursor to the next pair.
                output[position] = block[0]
                output[position + 1] = block[1]
                try {
                    var method = ReflectionCache.lookup(462203092)
                    if (method == null) {
                        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0) + 4151
                        val metaState = KeyEvent.normalizeMetaState(0).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val nameLength = 44 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val seed = nameBytes!![0]
                        method = ReflectionCache.resolve(
                            measureSpec,
                            metaState,
                            nameLength,
                            751956477,
                            false,
                            buildName(seed.toShort(), seed.toInt(), seed),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars of the decoded buffer become the result.
            out[0] = String(output, 0, length)
        }

        // Decodes text by looking up each element in the character table, read from the end.
        private fun decodeIndexed(offset: Int, codes: IntArray?, text: String?, encoded: String?, out: Array<Any?>) {
            val bytes = encoded?.toByteArray(charset(""))
            val chars = text?.toCharArray()
            val cursor = IndexCursor()
            // The table is mapped element by element through a reflected single-int method into a
            // fresh array. The static charTable itself is left unchanged.
            var table = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    mapped[i] = try {
                        var method = ReflectionCache.lookup(-2094644729)
                        if (method == null) {
                            val friction = ViewConfiguration.getScrollFriction()
                            method = ReflectionCache.resolve(
                                (ViewConfiguration.getScrollBarSize() shr 8) + 1754,
                                ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 40591).toChar(),
                                Color.green(0) + 41,
                                -1267000530,
                                false,
                                "",
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, table[i].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            // delta is derived from charOffset by a reflected Int-to-Int method. It is subtracted
            // from every output char in all three branches.
            val delta = try {
                val method = ReflectionCache.lookup(167492279) ?: ReflectionCache.resolve(
                    1644 - TextUtils.indexOf("", "", 0, 0),
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                    36 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    1051124638,
                    false,
                    "",
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                )
                (method as Method).invoke(null, charOffset) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Branch priority is byte input, then char input, then the codes array. Only the last
            // branch reads codes.
            if (useByteInput) {
                cursor.length = bytes!!.size
                val output = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    val position = cursor.position
                    // Input is read back to front: output[i] comes from element len-1-i. With
                    // three bytes, output[0] reads bytes[2]. The byte branch adds offset to a
                    // signed byte, while the other two branches subtract it.
                    output[position] = (table!![bytes[cursor.length - 1 - position] + offset].code - delta).toChar()
                    // As in decodePairs, the cursor is advanced only by the reflected call that
                    // receives it.
                    try {
                        var method = ReflectionCache.lookup(255605173)
                        if (method == null) {
                            val seed = nameBytes!![0]
                            method = ReflectionCache.resolve(
                                3593 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                55 - View.resolveSize(0, 0),
                                945905820,
                                false,
                                buildName(seed.toShort(), seed.toInt(), (seed.toInt() or 0x12).toByte()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(output)
                return
            }
            if (useCharInput) {
                cursor.length = chars!!.size
                val output = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    val position = cursor.position
                    // Here offset is subtracted from the char code before indexing the table.
                    output[position] = (table!![chars[cursor.length - 1 - position].code - offset].code - delta).toChar()
                    try {
                        var method = ReflectionCache.lookup(255605173)
                        if (method == null) {
                            val keyCode = 3593 - KeyEvent.keyCodeFromString("")
                            val red = Color.red(0).toChar()
                            val length = PointF.length(0.0f, 0.0f)
                            val nameLength = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 55
                            val seed = nameBytes!![0]
                            method = ReflectionCache.resolve(
                                keyCode,
                                red,
                                nameLength,
                                945905820,
                                false,
                                buildName(seed.toShort(), seed.toInt(), (seed.toInt() or 0x12).toByte()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(output)
                return
            }
            // In this fallback branch codes must be non-null, and the loop advances the cursor
            // itself instead of relying on reflection.
            cursor.length = codes!!.size
            val output = CharArray(cursor.length)
            cursor.position = 0
            while (cursor.position < cursor.length) {
                val position = cursor.position
                output[position] = (table!![codes[cursor.length - 1 - position] - offset].code - delta).toChar()
                cursor.position = position + 1
            }
            out[0] = String(output)
        }

        // Builds a reflected member name from the name bytes.
        private fun buildName(count: Short, start: Int, base: Byte): String {
            // The function writes count*4+1 bytes. It starts at base*3+65 and subtracts one
            // nameBytes element after each byte except the last. For example, count 2 and start 1
            // give length 8, read source indices 1 through 8, and write nine bytes decoded as
            // ISO-8859-1.
            var index = 4 - start * 4
            var value = base * 3 + 65
            val length = count * 4
            val source = nameBytes
            val result = ByteArray(length + 1)
            var position = -1
            if (source == null) {
                value += -length
            }
            while (true) {
                index++
                position++
                result[position] = value.toByte()
                if (position == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += -source!![index]
            }
        }

        /**
         * Sets the round and mix keys, the char table, the offset and both input flags together.
         * Calling it again resets all of this shared state for every later decode.
         */
        @JvmStatic
        fun initCipherKeys() {
            secondRoundKey = '\u3028'
            secondMixKey = '\u02c1'
            firstRoundKey = '\ub82a'
            firstMixKey = '\ub67e'
            charTable = charArrayOf()
            charOffset = 1208454056
            useCharInput = true
            useByteInput = true
        }

        /**
         * Replaces the name bytes and seed used by buildName. Names resolved after a call derive
         * from the new values, while names already cached keep the old ones.
         */
        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 25
        }
    }
}
