/*
 * Runs a face-capture session in an activity and hands its outcome back to the caller. The
 * companion `start` stores the callbacks and collaborators in static fields, then launches the
 * activity with extras for the session id, token, colors, type and payload. onCreate applies the
 * colors, reads the token and picks one of three capture objects, based on a liveness flag and a
 * capture type. Each capture reports through private handlers that forward to the stored
 * CaptureCallbacks, passing a lambda that finishes the activity. Extra keys and error labels are
 * built at run time by private decoders that call static methods looked up through MethodCache.
 */
package io.unico.liveness.jalvolia

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import com.privora.acessobio_android.R
import com.jalvolia.sdk.JalvoLiaSessionResult
import io.unico.sdk.capture.BlockCipherState
import io.unico.sdk.capture.CameraPermissionStatus
import io.unico.sdk.capture.CaptureCallbacks
import io.unico.sdk.capture.CaptureError
import io.unico.sdk.capture.CaptureParams
import io.unico.sdk.capture.CharCipherState
import io.unico.sdk.capture.CharTableState
import io.unico.sdk.capture.ErrorLocation
import io.unico.sdk.capture.ErrorReport
import io.unico.sdk.capture.JalvoLiaResultMapper
import io.unico.sdk.capture.Geolocation
import io.unico.sdk.capture.IntegrationsCapture
import io.unico.sdk.capture.LivenessCapture
import io.unico.sdk.capture.LivenessPayload
import io.unico.sdk.capture.MethodCache
import io.unico.sdk.capture.PredictLivenessCapture
import io.unico.sdk.capture.PredictPayload
import io.unico.sdk.capture.PredictPayloadListener
import io.unico.sdk.capture.PredictPayloadRequest
import io.unico.sdk.capture.RetryFlowUseCase
import io.unico.sdk.capture.SessionResultMapper
import io.unico.sdk.capture.StackTraceReporter
import java.lang.reflect.Method
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Instances get their settings only from the launching intent and the companion statics. `start`
 * must therefore have run in the same process before onCreate, or `callbacks` is null and reading
 * the lateinit collaborators throws.
 */
class JalvoLiaActivity : AppCompatActivity() {
    /**
     * Set by startCapture when the liveness extra is false. Its results go to
     * onCaptureIntegrationsSuccess and onCaptureIntegrationsError.
     */
    private var livenessCapture: IntegrationsCapture? = null
    /**
     * Set when liveness is on and the type is not positive. Both liveness handlers clear it, and
     * onActivityResult reads it to report recorded errors.
     */
    private var integrationsCapture: LivenessCapture? = null
    /**
     * Set when liveness is on and hasPredict accepts the type. Both liveness handlers clear it,
     * and onActivityResult reads it to report its own recorded exception and throwable.
     */
    private var predictCapture: PredictLivenessCapture? = null

    /**
     * Companion state is shared by every instance in the process, so a later `start` replaces the
     * callbacks and collaborators used by any activity still running.
     */
    companion object {
        /**
         * Tables and keys read by decodeChars, decodeString and reflectionName.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var charTable: CharArray = charArrayOf()
        private var charKey = -4789965667482083843L
        private var stringKey = 6424156925989169968L

        /**
         * Tables and keys read by decodeTable, decodeBlocks and launchReflectionName.
         */
        private var launchNameBytes: ByteArray? = byteArrayOf()
        private var launchCharTable: CharArray? = charArrayOf()
        private var secondMixKey = '\u3ad0'
        private var secondRoundKey = '\u9f25'
        private var firstMixKey = '\uc7ec'
        private var firstRoundKey = '\u2efd'

        /**
         * Computed once when the companion is initialised, so an exception from decodeChars here
         * surfaces on first use of the class.
         */
        private val ERROR_ORIGIN = decodeChars(
            7 - signum(ViewConfiguration.getScrollFriction()),
            KeyEvent.normalizeMetaState(0) + 24,
            (29186 - signum(PointF.length(0.0f, 0.0f))).toChar()
        ).intern()
        /**
         * Each key below interns a string from decodeString. The platform-call arithmetic only
         * forms the integer passed as `mode`.
         */
        private val EXTRA_SESSION_ID = decodeString("", 1 - Color.argb(0, 0, 0, 0)).intern()
        private val EXTRA_CAPTURE_DATA = decodeChars(
            TextUtils.indexOf("", "", 0, 0),
            signum(ViewConfiguration.getScrollFriction()) + 5,
            ((ViewConfiguration.getPressedStateDuration() shr 16) + 14450).toChar()
        ).intern()
        private val EXTRA_SESSION_TOKEN = decodeString("", -TextUtils.lastIndexOf("", '0', 0, 0)).intern()
        private val EXTRA_LIVENESS = decodeString("", 1 - View.resolveSizeAndState(0, 0, 0)).intern()
        private val EXTRA_TYPE =
            decodeString("", -java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))).intern()
        private val EXTRA_BACKGROUND_COLOR = decodeString("", 1 - (Process.myTid() shr 22)).intern()
        private val EXTRA_PROGRESS_COLOR = decodeString("", Drawable.resolveOpacity(0, 0) + 1).intern()

        /**
         * Written only by `start`. The lateinit fields throw UninitializedPropertyAccessException
         * if read before `start` runs.
         */
        private var callbacks: CaptureCallbacks? = null
        private lateinit var retryFlowUseCase: RetryFlowUseCase
        private lateinit var jalvoLiaResultMapper: JalvoLiaResultMapper
        private lateinit var unicoStackTrace: StackTraceReporter

        /**
         * Stores the collaborators before building the intent, so they are in place when onCreate
         * runs.
         */
        fun start(
            context: Context,
            cameraStartOnly: Boolean,
            type: Int,
            params: CaptureParams,
            callbacks: CaptureCallbacks,
            retry: RetryFlowUseCase,
            jalvoliaResponse: JalvoLiaResultMapper,
            listenerTelemetry: StackTraceReporter,
        ) {
            this.callbacks = callbacks
            retryFlowUseCase = retry
            jalvoLiaResultMapper = jalvoliaResponse
            unicoStackTrace = listenerTelemetry

            // No intent flags are added, so `context` must be able to start an activity directly,
            // as an Activity context can.
            val intent = Intent(context, JalvoLiaActivity::class.java)
            // Keys are decoded at call time by decodeTable and decodeBlocks. The activity reads
            // them back with keys from decodeString and decodeChars, so both sides must produce
            // the same strings for the extras to be found.
            intent.putExtra(decodeTable(intArrayOf(), true, null).intern(), cameraStartOnly)
            intent.putExtra(decodeBlocks("", 11 - KeyEvent.keyCodeFromString("")).intern(), type)
            intent.putExtra(decodeTable(intArrayOf(), true, "").intern(), params.sessionId())
            intent.putExtra(decodeBlocks("", KeyEvent.keyCodeFromString("") + 15).intern(), params.sessionToken())
            intent.putExtra(decodeTable(intArrayOf(), false, "").intern(), params.backgroundColor())
            intent.putExtra(
                decodeBlocks("", 11 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern(),
                params.progressColor()
            )
            intent.putExtra(decodeTable(intArrayOf(), true, "").intern(), params.payload())
            context.startActivity(intent)
        }

        /**
         * Returns -1, 0 or 1. NaN fails both comparisons and gives -1.
         */
        private fun signum(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signum(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        // Builds a string from bytes the way String(byte[], 0) does.
        private fun asciiString(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })

        // Calls a static method resolved through MethodCache; reflective failures rethrow their cause.
        private inline fun callCached(key: Int, lookup: () -> Any?, vararg args: Any?): Any? {
            try {
                // Only on a cache miss does the lookup lambda run. Because the function is inline,
                // the resolve arguments are evaluated only in that case.
                val method = MethodCache.cached(key) ?: lookup()
                // A null receiver means the resolved Method is invoked as a static method. Its
                // boxed result is returned uncast.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps the callee's exception in InvocationTargetException, so
                // rethrowing `cause` surfaces the original. Throwables without a cause, such as a
                // ClassCastException from the cast, are rethrown as they are.
                throw e.cause ?: e
            }
        }

        /**
         * Decodes `length` chars starting at `offset` in charTable, in two passes. The first pass
         * turns each char into a Long through a resolved Int method, then mixes it with its
         * position, charKey and `key` through a four-argument method. The second pass narrows each
         * Long to a char. A `length` of 0 returns an empty string.
         */
        private fun decodeChars(offset: Int, length: Int, key: Char): String {
            val state = CharTableState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // `offset + position` must stay inside charTable, or an
                // ArrayIndexOutOfBoundsException is thrown.
                val source = charTable[offset + position]
                val code = callCached(-1726319290, {
                    MethodCache.resolve(
                        3903 - ExpandableListView.getPackedPositionGroup(0L),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        49 - TextUtils.indexOf("", "", 0),
                        -1371067281, false, reflectionName(0, 3, 0),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }, source.code) as Long
                val mixed = callCached(483691620, {
                    MethodCache.resolve(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 3803,
                        (1 - java.lang.Long.signum(Process.getElapsedCpuTime())).toChar(),
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 43,
                        730453325, false, reflectionName(0, 0, 0),
                        arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                    )
                }, code, position.toLong(), charKey, key.code) as Long
                values[position] = mixed
                // The loop never increments state.index itself, so it ends only because this
                // resolved method, given `state` twice, advances the index.
                callCached(1690502892, {
                    val size = nameBytes!!.size.toByte()
                    MethodCache.resolve(
                        (ViewConfiguration.getTouchSlop() shr 8) + 4298,
                        Color.blue(0).toChar(),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 82,
                        1402888133, false, reflectionName(0, size.toInt(), (size - 4).toByte()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }, state, state)
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // toInt().toChar() keeps the low 16 bits. For example, 0x10041L becomes 0x0041.
                chars[position] = values[position].toInt().toChar()
                callCached(1690502892, {
                    val size = nameBytes!!.size.toByte()
                    MethodCache.resolve(
                        4298 - TextUtils.getOffsetAfter("", 0),
                        View.combineMeasuredStates(0, 0).toChar(),
                        82 - View.resolveSizeAndState(0, 0, 0),
                        1402888133, false, reflectionName(0, size.toInt(), (size - 4).toByte()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }, state, state)
            }
            return String(chars)
        }

        /**
         * Geolocation.prepare returns a char array whose first four chars key the rest. The char
         * at each position from 4 on is XORed with chars[position % 4], then passed with its
         * zero-based output offset and stringKey to a resolved method. For example, a 6-char array
         * decodes positions 4 and 5 against chars 0 and 1 and returns 2 chars.
         */
        private fun decodeString(data: String?, mode: Int): String {
            val input = data?.toCharArray()
            val state = Geolocation()
            val chars = Geolocation.prepare(stringKey xor 0x877174a63b835c17uL.toLong(), input, mode)
            state.position = 4
            // Positions 0–3 are never overwritten because the loop starts at 4, so `position % 4`
            // always reads an untouched key char.
            while (state.position < chars.size) {
                val position = state.position
                state.offset = position - 4
                val offset = state.offset
                val mixed = (chars[position].code xor chars[position % 4].code).toLong()
                chars[position] = callCached(54751318, {
                    MethodCache.resolve(
                        2032 - signum(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
                        (33064 - MotionEvent.axisFromString("")).toChar(),
                        35 - TextUtils.lastIndexOf("", '0', 0),
                        874391935, false, reflectionName(0, 0x12, 0),
                        arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java)
                    )
                }, mixed, offset.toLong(), stringKey) as Char
                // As in decodeChars, the loop advances only through this resolved call on `state`.
                callCached(-402909552, {
                    MethodCache.resolve(
                        4239 - MotionEvent.axisFromString(""),
                        ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 8072).toChar(),
                        Color.green(0) + 58,
                        -794734663, false, reflectionName(0, 0x11, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }, state, state)
            }
            // The four key chars are dropped. If prepare returns fewer than four chars, the
            // negative count makes this constructor throw.
            return String(chars, 4, chars.size - 4)
        }

        /**
         * Builds a string of 1 - 2b bytes. The first byte is 116 - i, and each later byte adds
         * nameBytes[index] to the previous value, with index starting at 4 - 4·b1. With b = 0 the
         * output is one byte and nameBytes is never read. With b = -1 and b1 = 0, three bytes are
         * written, adding nameBytes[4] and then nameBytes[5].
         */
        private fun reflectionName(b: Byte, i: Int, b1: Byte): String {
            val doubled = b * 2
            val bytes = nameBytes
            var value = 116 - i
            var index = 3 - b1 * 4
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position = 0
            // With no table, the first value is shifted by `last` (that is, -2b) instead.
            if (bytes == null) {
                value += last
            }
            while (true) {
                index++
                out[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    return asciiString(out)
                }
                value += bytes!![index]
                position = next
            }
        }

        /**
         * Decodes a slice of launchCharTable. `params` supplies start, length, shift and rotate at
         * indexes 0–3. The steps run in a fixed order: map the whole table through a resolved
         * method, copy the slice, optionally chain-decode it using `mask`, rotate left, optionally
         * reverse, then subtract `shift`.
         */
        private fun decodeTable(params: IntArray, reverse: Boolean, mask: String?): String {
            val bytes = mask?.toByteArray(charset(""))
            val state = CharCipherState()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotate = params[3]
            var table = launchCharTable
            // When launchCharTable is present, every entry is mapped before slicing, so `start`
            // indexes the mapped table.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = callCached(432053339, {
                        MethodCache.resolve(
                            ExpandableListView.getPackedPositionGroup(0L) + 1953,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            39 - java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()),
                            782091634, false, launchReflectionName(0, 0x38, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }, table[index].code) as Char
                }
                table = mapped
            }
            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)
            // Without a mask the chaining step is skipped and the slice goes on as copied.
            if (bytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                // The first char chains against code 0, and each later char against the char
                // decoded just before it.
                var previous = '\u0000'
                while (state.index < length) {
                    val position = state.index
                    // A mask byte of exactly 1 selects one resolved method. Any other byte selects
                    // the other.
                    if (bytes[position] == 1.toByte()) {
                        decoded[position] = callCached(1683182008, {
                            MethodCache.resolve(
                                3594 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()),
                                (java.lang.Long.signum(Process.getElapsedCpuTime()) - 1).toChar(),
                                TextUtils.getOffsetBefore("", 0) + 55,
                                1393428625, false, launchReflectionName(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java)
                            )
                        }, chars[position].code, previous.code) as Char
                    } else {
                        decoded[position] = callCached(1834798806, {
                            MethodCache.resolve(
                                2260 - ImageFormat.getBitsPerPixel(0),
                                (View.resolveSizeAndState(0, 0, 0) + 26354).toChar(),
                                37 - signum(AudioTrack.getMaxVolume()),
                                1510053887, false, launchReflectionName(0, 0x37, 0),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java)
                            )
                        }, chars[position].code, previous.code) as Char
                    }
                    // Reads back the value just written, so decoding one position depends on every
                    // earlier one.
                    previous = decoded[state.index]
                    // Advances state.index through the resolved method, as in the other decoders.
                    callCached(-889310967, {
                        MethodCache.resolve(
                            View.resolveSizeAndState(0, 0, 0) + 3846,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                            Color.blue(0) + 57,
                            -39622624, false, launchReflectionName(0, 0x31, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }, state, state)
                }
                chars = decoded
            }
            // Rotates left by `rotate`, which must not exceed `length`. For example, length 5 and
            // rotate 2 gives split 3, and "abcde" becomes "cdeab".
            if (rotate > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotate
                System.arraycopy(copy, 0, chars, split, rotate)
                System.arraycopy(copy, rotate, chars, 0, split)
            }
            // This loop increments state.index itself, unlike the loops driven by resolved
            // methods.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    // Char minus Int wraps within 16 bits. For example, code 1 minus 3 gives
                    // 0xFFFE.
                    chars[state.index] = chars[state.index] - params[2]
                    state.index++
                }
            }
            return String(chars)
        }

        // Undoes a 16-round mix applied to each pair of characters.
        private fun decodeBlocks(data: String?, length: Int): String {
            // `data` must be non-null and of even length, because each step reads index and index
            // + 1.
            val input = data?.toCharArray()
            val state = BlockCipherState()
            val output = CharArray(input!!.size)
            state.index = 0
            val pair = CharArray(2)
            val mask = 0xd8e192545eece0f0uL.toLong()
            while (state.index < input.size) {
                pair[0] = input[state.index]
                pair[1] = input[state.index + 1]
                // `sum` starts at 58224 and drops by 40503 each round. After one round it is
                // 17721, and after all 16 it is -589824.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val second = pair[1]
                    val first = pair[0]
                    // Updates the second char from the first, then the first from the new second.
                    // Each update combines sum, a 4-bit left shift, a 5-bit unsigned right shift
                    // and one of the char keys. Swapping the two halves changes the result.
                    val firstMix = (first.code + sum) xor
                        ((first.code shl 4) + (firstMixKey.code.toLong() xor mask).toInt().toChar().code)
                    pair[1] = callCached(32562426, {
                        MethodCache.resolve(
                            4819 - signum(ViewConfiguration.getScrollFriction()),
                            signum(CdmaCellLocation.convertQuartSecToDecDegrees(0)).toChar(),
                            36 - (ViewConfiguration.getTouchSlop() shr 8),
                            917341651, false, launchReflectionName(0, 0x36, 0),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                        )
                    }, second.code, firstMix, first.code ushr 5, firstRoundKey.code) as Char
                    val updated = pair[1]
                    val current = pair[0]
                    val secondMix = (updated.code + sum) xor
                        ((updated.code shl 4) + (secondMixKey.code.toLong() xor mask).toInt().toChar().code)
                    // Uses the same cache key as the call above, so after the first resolve both
                    // calls use one cached Method.
                    pair[0] = callCached(32562426, {
                        MethodCache.resolve(
                            4817 - TextUtils.indexOf("", '0'),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            36 - TextUtils.indexOf("", "", 0),
                            917341651, false, launchReflectionName(0, 0x36, 0),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                        )
                    }, current.code, secondMix, updated.code ushr 5, secondRoundKey.code) as Char
                    sum -= 40503
                    round++
                }
                output[state.index] = pair[0]
                output[state.index + 1] = pair[1]
                // This resolved call on `state` must move the index past the pair, or the loop
                // repeats.
                callCached(462203092, {
                    MethodCache.resolve(
                        TextUtils.getTrimmedLength("") + 4151,
                        Color.red(0).toChar(),
                        Color.blue(0) + 44,
                        751956477, false, launchReflectionName(0, 0x39, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }, state, state)
            }
            // Only the first `length` chars are kept, which must not exceed the input size.
            return String(output, 0, length)
        }

        /**
         * Mirrors reflectionName, with a first value of 122 - b and index starting at 4 + 4·s1 and
         * incremented after each read. With s = 0 the output is a single byte and launchNameBytes
         * is not read.
         */
        private fun launchReflectionName(s: Short, b: Byte, s1: Short): String {
            var value = 122 - b
            var index = s1 * 4 + 4
            val doubled = s * 2
            val bytes = launchNameBytes
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position = 0
            // With no table, the index skips one entry and the first value is shifted by `last`.
            if (bytes == null) {
                index++
                value += last
            }
            while (true) {
                out[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    return asciiString(out)
                }
                val step = bytes!![index]
                index++
                value += step
                position = next
            }
        }

    }

    public override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }

    /**
     * Whenever any result arrives, reports what the live capture objects recorded. The liveness
     * capture's throwable comes from the static LivenessCapture.lastThrowable(), while the predict
     * capture's comes from the instance.
     */
    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        integrationsCapture?.let {
            reportError(it.lastException(), LivenessCapture.lastThrowable())
        }
        predictCapture?.let {
            reportError(it.lastException(), it.lastThrowable())
        }
    }

    /**
     * The layout is set before applyColors so its findViewById calls can find the views. A null
     * token means readToken has already reported and finished, so capture is skipped.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jalvolia)
        applyColors()
        val e = readToken()
        if (e != null) {
            startCapture(e)
        }
    }

    /**
     * Called on every destroy, including configuration-change recreation, so callbacks can hear of
     * destruction more than once per session.
     */
    public override fun onDestroy() {
        super.onDestroy()
        callbacks?.onActivityDestroyed()
    }

    /**
     * Each color comes from an extra keyed by decodeString, with the given resource value as the
     * fallback. The `!!` throws if the layout lacks either view.
     */
    private fun applyColors() {

        findViewById<RelativeLayout>(R.id.unico_loading_capture)!!.also {
            it.setBackgroundColor(
                colorExtra(
                    decodeString("", 1 - Drawable.resolveOpacity(0, 0)).intern(),
                    R.color.jalvoliaColorBackground
                )
            )
        }
        findViewById<ProgressBar>(R.id.unico_progressBar_capture)!!.also {
            it.indeterminateTintList = ColorStateList.valueOf(
                colorExtra(
                    decodeString("", 1 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern(),
                    R.color.jalvoliaColorProgressBarCapture
                )
            )
        }
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
    }

    public override fun onStart() {
        super.onStart()
    }

    /**
     * A missing or empty token string reports code 11 without a completion lambda, finishes
     * directly and returns null.
     */
    private fun readToken() : String? {
            if (intent.extras?.getString(decodeString("", View.resolveSize(0, 0) + 1).intern())?.isNotEmpty() == true) {
                return  intent.extras?.getString(decodeString("", Color.red(0) + 1).intern())
            } else {
                callbacks?.onCaptureFinished(
                    CaptureError.Code(11),
                    null,
                )
                 finish()
                return null
            }
        }

    private fun colorExtra(
        p0: String,
        @ColorRes p1: Int,
    ): Int {
        // getInt already returns `p1` for a missing key. The elvis covers the case of absent
        // extras.
        return intent.extras?.getInt(p0, p1) ?: p1
    }

    /**
     * Here the activity finishes only when the callback invokes the lambda. A null `callbacks`
     * skips the whole call.
     */
    private fun onCaptureIntegrationsError() {
        callbacks?.onCaptureFinished(
            CaptureError.Code(11),
            null,
        ){
            finish()
        }
    }

    /**
     * Passes a null payload, since the integrations flow supplies only a session result.
     */
    private fun onCaptureIntegrationsSuccess(p0: JalvoLiaSessionResult) {
        callbacks?.let {
            SessionResultMapper()
            it.onCaptureFinished(
                SessionResultMapper.map(p0),
                null,
            ){
                finish()
            }
        }
    }

    /**
     * Both liveness captures are cleared before notifying, so a later onActivityResult no longer
     * reports their errors.
     */
    private fun onCaptureLivenessError(p0: CaptureError) {
        integrationsCapture = null
        predictCapture = null
        callbacks?.onCaptureFinished(
            p0,
            null,
        ){
            finish()
        }
    }

    private fun onPredictCallback(p0: Boolean) {
        callbacks?.onPredict(p0)
    }

    /**
     * Suspends until the listener's onPayload resumes the continuation. Resuming twice throws
     * IllegalStateException, and cancellation is not passed on to the listener.
     */
    private suspend fun getPredictPayloadCallback(p0: PredictPayloadRequest): PredictPayload =
        suspendCancellableCoroutine { continuation ->
            callbacks?.requestPredictPayload(p0, object : PredictPayloadListener {
                override fun onPayload(payload: PredictPayload) {
                    continuation.resume(payload)
                }
            })
        }

    private fun reportError(
        p0: Exception?,
        p1: Throwable?,
    ) {
        // If reporting the exception throws, the method returns and `p1` is not reported.
        p0?.let {
            // The try also covers reading the lateinit reporter, so an uninitialised reporter is
            // absorbed here too.
            try {
                unicoStackTrace.report(buildErrorReport(it))
            } catch (e: Throwable) {
                return
            }
        }
        p1?.let {
            try {
                // Only the message is kept. The new Exception carries this method's stack trace,
                // not the throwable's.
                unicoStackTrace.report(buildErrorReport(Exception(it.message)))
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Both location labels are decoded on each call and paired with the exception.
     */
    private fun buildErrorReport(p0: Exception): ErrorReport {
        val source = decodeString("", ExpandableListView.getPackedPositionType(0L) + 1).intern()
        val origin = decodeChars(
            7 - signum(AudioTrack.getMaxVolume()),
            KeyEvent.keyCodeFromString("") + 24,
            (29187 - java.lang.Long.compare(SystemClock.currentThreadTimeMillis(), -1L)).toChar()
        ).intern()
        return ErrorReport(p0, ErrorLocation(source, origin))
    }

    /**
     * Clears both liveness captures, as the error path does, then forwards the mapped result and
     * the optional payload.
     */
    private fun onCaptureLivenessSuccess(
        p0: JalvoLiaSessionResult,
        p1: LivenessPayload?,
    ) {
        integrationsCapture = null
        predictCapture = null
        callbacks?.let {
            SessionResultMapper()
            it.onCaptureFinished(
                SessionResultMapper.map(p0),
                p1,
            ){
                finish()
            }
        }
    }

    private fun isLivenessEnabled(): Boolean {
        // Yields false when extras are absent or the key is missing.
        return intent.extras?.getBoolean(
            decodeString("", 1 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern()
        ) ?: false
    }

    /**
     * Any positive type selects the predict flow. 0 or a negative type selects LivenessCapture.
     */
    private fun hasPredict(type: Int): Boolean {
        return type > 0
    }

    private fun onCaptureSetupFailed() {
        // The elvis finishes directly whenever the safe call yields null, which includes a null
        // `callbacks`.
        callbacks?.onCaptureFinished(
            CaptureError.Code(39),
            null,
        ){
            finish()
        } ?: finish()
    }

    private fun captureType(): Int {
        // Yields 0 when extras are absent, which also selects the non-predict path.
        return intent.extras?.getInt(
            decodeString("", java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())).intern()
        ) ?: 0
    }

    private fun startCapture(p0: String) {
        // The session token falls back to an empty string when the extra is missing.
        val sessionToken = intent.getStringExtra(
            decodeChars(
                ViewConfiguration.getScrollBarSize() shr 8,
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 6,
                (java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 14451).toChar()
            ).intern()
        ) ?: ""
        val e = captureType()
        try {
            // A single CameraPermissionStatus is shared with whichever liveness capture is built.
            // Constructing it reads the lateinit reporter, so an uninitialised reporter throws and
            // lands in the Exception branch.
            val cameraPermissionStatus = CameraPermissionStatus(unicoStackTrace)
            if (!isLivenessEnabled()) {
                livenessCapture = IntegrationsCapture(
                    p0,
                    this,
                    { onCaptureIntegrationsSuccess(it) },
                    { onCaptureIntegrationsError() }
                )
            } else {
                if (hasPredict(e)) {
                    // Copies the lateinit collaborators first, so an uninitialised one throws
                    // before PredictLivenessCapture is built.
                    val _callbacks = retryFlowUseCase
                    val _jalvoLiaResponseMap = jalvoLiaResultMapper

                    predictCapture = PredictLivenessCapture(
                        p0,
                        this,
                        e,
                        { getPredictPayloadCallback(it) },
                        { onCaptureLivenessError(it) },
                        { onPredictCallback(it) },
                        { result, payload -> onCaptureLivenessSuccess(result, payload) },
                        sessionToken,
                        _callbacks,
                        _jalvoLiaResponseMap,
                        cameraPermissionStatus
                    )
                } else {
                    integrationsCapture = LivenessCapture(
                        p0,
                        this,
                        { onCaptureLivenessError(it) },
                        { result, payload -> onCaptureLivenessSuccess(result, payload) },
                        cameraPermissionStatus
                    )
                }
            }
        } catch (e: Exception) {
            reportError(e, null)
            onCaptureSetupFailed()
        } catch (n: Throwable) {
            reportError(null, n)
            onCaptureSetupFailed()
        }
    }

}
