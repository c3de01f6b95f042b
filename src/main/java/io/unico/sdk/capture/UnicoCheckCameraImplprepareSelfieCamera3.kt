/*
 * Turns an error response into exactly one outcome for the caller. A numeric code in the known
 * list is mapped through UnicoCheckCameraOpener to an ErrorBio and passed to onError. Code 73704
 * runs onHandled instead. An unknown code, an unparsable code or an exception from onHandled goes
 * to reportFailure. reportFailure sends an ErrorEvent to the reporter when one is given, building
 * its text with decodeString, and then passes the generic failure to onError. decodeString reaches
 * its per-character helpers by reflection through ReflectionCache, with lookup names built by
 * decodeName from keyBytes.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.privora.acessobio_android.services.dto.ErrorBio
import java.lang.reflect.Method

object UnicoCheckCameraImplprepareSelfieCamera3 {
    /**
     * Byte source that decodeName walks; its size also shapes the lookup name of the mix helper in
     * decodeString.
     */
    private var keyBytes: ByteArray? = null
    private var keySize = 0
    /**
     * Passed unchanged to the mix helper for every character decodeString rebuilds; set by
     * initState.
     */
    private var seedLong = 0L
    /**
     * Encoded characters that decodeString reads from offset onward; being lateinit, it must be
     * set by initState before any decode, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var charTable: CharArray
    /**
     * counterB only receives values derived from counterA modulo 128; the parity of counterA + 17
     * picks the indexing branch in decodeString.
     */
    private var counterA = 0
    private var counterB = 0
    /**
     * Every update takes a sum modulo 128, so both values stay within 0..127.
     */
    private var stateOne = 0
    private var stateTwo = 0

    /**
     * Codes that get a dedicated mapping from UnicoCheckCameraOpener.fromCode; 73704 is listed
     * too, but handleErrorResponse tests it first and sends it to onHandled instead.
     */
    private val errors: List<Int>

    init {
        // Keys are set first, then the counters start at 0 and 1 before initState sets the char
        // table and seed.
        initKeys()
        counterA = 0
        counterB = 1
        stateOne = 0
        stateTwo = 1
        initState()
        errors = listOf<Int>(
            73100,
            73200,
            73202,
            73204,
            73300,
            73301,
            73302,
            73303,
            73400,
            73500,
            73501,
            73502,
            73704,
            73706,
            73707,
            73708,
            73710,
            73715,
            73716,
            73717,
            73718,
            73800,
            73740,
            73741,
        )
        val flow = stateOne + 123
        stateTwo = flow % 128
        if (flow % 2 == 0) {
            57 / 0
        }
    }

    /**
     * Example: code "73300" is in errors, so onError gets the mapped ErrorBio and onHandled never
     * runs; "73704" runs onHandled; "99999" and "abc" both end in reportFailure.
     */
    @JvmStatic
    fun handleErrorResponse(
        onError: (ErrorBio) -> Unit,
        onHandled: () -> Unit,
        response: ErrorResponse,
        reporter: ErrorReporter?
    ) {
        stateOne = (stateTwo + 7) % 128
        try {
            // parseInt throws NumberFormatException on a non-numeric code, and the catch below
            // turns that into a generic failure.
            val code = Integer.parseInt(response.code)
            if (code != 73704) {
                if (errors.contains(code)) {
                    val opener = UnicoCheckCameraOpener.fromCode(code)
                    onError(ErrorBio(opener.errorCode(), opener.errorMessage()))
                    return
                }
                // A numeric code missing from errors also falls through to the generic failure.
                reportFailure(reporter, response, onError)
                return
            }
        } catch (e: Exception) {
            reportFailure(reporter, response, onError)
            return
        }
        stateOne = (stateTwo + 101) % 128
        try {
            // Exceptions from onHandled are caught and reported as a generic failure, so onError
            // can follow a partly run onHandled.
            onHandled()
        } catch (e: Exception) {
            reportFailure(reporter, response, onError)
            return
        }
        val flow = stateTwo + 91
        stateOne = flow % 128
        if (flow % 2 != 0) {
            71 / 0
        }
    }

    // Rebuilds `length` characters of charTable from `offset` through reflectively loaded helpers.
    private fun decodeString(offset: Int, length: Int, xorKey: Char, output: Array<Any?>) {
        // The result goes to output[0] rather than being returned, so callers pass a one-element
        // array and read it back.
        try {
            val state = CipherState()
            val encoded = LongArray(length)
            state.index = 0
            // The loop never increments state.index itself; it relies on the advance helper,
            // invoked with state, to move the index forward.
            while (state.index < length) {
                val index = state.index
                val flow = counterA + 17
                counterB = flow % 128
                // An even sum reads charTable[offset * index] and an odd one reads
                // charTable[offset + index]; with counterA at 0, the sum is 17 and the offset +
                // index branch runs.
                if (flow % 2 == 0) {
                    val symbol = charTable[offset * index]
                    // Each helper Method is looked up by its id in ReflectionCache first and
                    // loaded only on a miss, so later characters reuse the cached one.
                    var toLong = ReflectionCache.find(-1726319290)
                    if (toLong == null) {
                        toLong = ReflectionCache.load(
                            3902 - ImageFormat.getBitsPerPixel(0),
                            View.MeasureSpec.getSize(0).toChar(),
                            TextUtils.lastIndexOf("", '0') + 50,
                            -1371067281,
                            false,
                            decodeName(1, 0, 0),
                            arrayOf<Class<*>>(Integer.TYPE)
                        )
                    }
                    val raw = (toLong as Method).invoke(null, symbol.code) as Long
                    var mix = ReflectionCache.find(483691620)
                    if (mix == null) {
                        val size = keyBytes!!.size.toByte()
                        val shifted = (size - 4).toByte()
                        mix = ReflectionCache.load(
                            ExpandableListView.getPackedPositionGroup(0L) + 3803,
                            (Process.myPid() shr 22).toChar(),
                            43 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            730453325,
                            false,
                            decodeName(size.toShort(), shifted.toShort(), shifted.toInt()),
                            arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                        )
                    }
                    // Each character is mixed with its own index, seedLong and xorKey, so the same
                    // stored char decodes differently at different positions.
                    encoded[index] = (mix as Method).invoke(null, raw, state.index.toLong(), seedLong, xorKey.code) as Long
                    var advance = ReflectionCache.find(1690502892)
                    if (advance == null) {
                        advance = ReflectionCache.load(
                            4298 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 81,
                            1402888133,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } else {
                    val symbol = charTable[offset + index]
                    var toLong = ReflectionCache.find(-1726319290)
                    if (toLong == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        toLong = ReflectionCache.load(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 3903,
                            Color.blue(0).toChar(),
                            48 - MotionEvent.axisFromString(""),
                            -1371067281,
                            false,
                            decodeName(1, 0, 0),
                            arrayOf<Class<*>>(Integer.TYPE)
                        )
                    }
                    val raw = (toLong as Method).invoke(null, symbol.code) as Long
                    var mix = ReflectionCache.find(483691620)
                    if (mix == null) {
                        val size = keyBytes!!.size.toByte()
                        val shifted = (size - 4).toByte()
                        mix = ReflectionCache.load(
                            KeyEvent.keyCodeFromString("") + 3803,
                            Color.green(0).toChar(),
                            KeyEvent.keyCodeFromString("") + 43,
                            730453325,
                            false,
                            decodeName(size.toShort(), shifted.toShort(), shifted.toInt()),
                            arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                        )
                    }
                    encoded[index] = (mix as Method).invoke(null, raw, state.index.toLong(), seedLong, xorKey.code) as Long
                    var advance = ReflectionCache.find(1690502892)
                    if (advance == null) {
                        advance = ReflectionCache.load(
                            4298 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            81 - TextUtils.indexOf("", '0'),
                            1402888133,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                }
            }
            // Second pass keeps the low 16 bits of each mixed long as one char of the result.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                counterB = (counterA + 95) % 128
                decoded[state.index] = encoded[state.index].toInt().toChar()
                var advance = ReflectionCache.find(1690502892)
                if (advance == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    advance = ReflectionCache.load(
                        4298 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 82,
                        1402888133,
                        false,
                        decodeName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            }
            val result = String(decoded)
            counterB = (counterA + 89) % 128
            output[0] = result
        } catch (e: Throwable) {
            // Reflective calls wrap a helper's failure in InvocationTargetException; rethrowing
            // the cause surfaces the helper's own exception to the caller.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
    }

    /**
     * Uses decodeString three times to get the Throwable message, the tag and the separator placed
     * between response.code and response.message in the detail text.
     */
    private fun reportFailure(reporter: ErrorReporter?, response: ErrorResponse, onError: (ErrorBio) -> Unit) {
        val flow = stateOne + 125
        stateTwo = flow % 128
        if (flow % 2 == 0) {
            throw NullPointerException()
        }
        // Without a reporter nothing is sent, but onError still receives the generic failure
        // below.
        if (reporter != null) {
            val combinedStates = View.combineMeasuredStates(0, 0)
            val causeLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 26
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val causeKey = (1 - java.lang.Long.signum(zoomControlsTimeout)).toChar()
            val causeOut = arrayOfNulls<Any>(1)
            decodeString(combinedStates, causeLength, causeKey, causeOut)
            val throwable = Throwable((causeOut[0] as String).intern())
            val tagOut = arrayOfNulls<Any>(1)
            decodeString(
                ExpandableListView.getPackedPositionChild(0L) + 27,
                TextUtils.lastIndexOf("", '0', 0) + 20,
                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                tagOut
            )
            val tag = (tagOut[0] as String).intern()
            val responseCode = response.code
            val separatorOut = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 45,
                3 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 58120).toChar(),
                separatorOut
            )
            // Details read as code, separator, message; code "500" with message "timeout" gives
            // "500" + separator + "timeout".
            val details = responseCode + (separatorOut[0] as String).intern() + response.message
            reporter.report(ErrorEvent(throwable, ErrorDetail(tag, details)))
        }
        // Unknown, unparsable and failing responses all collapse to this one generic code and
        // message.
        val fallback = UnicoCheckCameraOpener.GENERIC_FAILURE
        val code = fallback.errorCode()
        val message = fallback.errorMessage()
        onError(ErrorBio(code, message))
        val exitFlow = stateOne + 57
        stateTwo = exitFlow % 128
        if (exitFlow % 2 == 0) {
            63 / 0
        }
    }

    /**
     * Sets charTable and the seedLong that every mix call uses; init calls it before any decoding.
     */
    @JvmStatic
    fun initState() {
        charTable = charArrayOf()
        seedLong = -4_485_000_528_359_287_141L
    }

    // Builds a lookup name from keyBytes, one byte per character.
    private fun decodeName(s: Short, s1: Short, i: Int): String {
        // The name has i * 3 + 1 bytes, so i = 0 gives one byte and i = 2 gives seven.
        val length = i * 3 + 1
        val table = keyBytes
        // The first byte is s + 112; each later byte is the previous value minus the next keyBytes
        // entry, read from index 4 - s1 * 4 onward.
        var value = 4 - s1 * 4
        val start = s + 112
        val out = ByteArray(length)
        run fill@{
            var position: Int
            var step: Int
            var written: Int
            // With keyBytes null, the first byte is value - length, and any longer name reaches
            // table!!, which throws NullPointerException.
            if (table == null) {
                position = value
                step = length
                written = 0
            } else {
                position = value
                value = start
                out[0] = value.toByte()
                written = 1
                // A one-byte name returns here without reading keyBytes at all.
                if (written == length) {
                    return@fill
                }
                step = table[position].toInt()
            }
            while (true) {
                value -= step
                position++
                out[written++] = value.toByte()
                if (written == length) {
                    break
                }
                step = table!![position].toInt()
            }
        }
        // Masking with 0xFF maps negative bytes to char codes 128..255 instead of sign-extending
        // them.
        return String(CharArray(length) { (out[it].toInt() and 0xFF).toChar() })
    }

    /**
     * Sets keyBytes, which decodeName reads, along with keySize.
     */
    @JvmStatic
    fun initKeys() {
        keyBytes = byteArrayOf()
        keySize = 18
    }
}
