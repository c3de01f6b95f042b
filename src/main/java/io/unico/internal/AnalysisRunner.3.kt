/*
 * Runs a liveness analysis request from start to finish. It splits the request's analyses by mode
 * and runs on-device and hybrid analyses locally. It then either sends the server work through
 * runInstant, or uploads media to a folder and starts and awaits server analyses, before combining
 * every result into one RequestResult. The work runs in launchCancelable on the injected scope.
 * RequestListener and StatusListener are wrapped by statusListener as the callbacks for a result
 * and for an OzException, and each one logs through EventLogger before calling the caller's
 * listener. RotationCipher and TableCipher build message strings one character at a time, getting
 * their steps as Method objects from ReflectionCache and calling them inside unwrapping, which
 * rethrows a failure's cause.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.analysis.AnalysisRequest
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.AnalysisResult
import io.unico.liveness.sdk.analysis.entity.RequestResult
import io.unico.liveness.sdk.analysis.entity.Resolution
import io.unico.liveness.sdk.core.Cancelable
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.statusListener
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.exceptions.OzException
import io.unico.liveness.sdk.exceptions.TokenException
import io.unico.liveness.sdk.network.OzForensicsService
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method
import kotlin.jvm.functions.Function1
import kotlin.math.sign

/**
 * Every runAnalysis call launches its work on the scope passed in here, and every logged event and
 * error goes through eventLogger.
 */
internal class AnalysisRunner(
    private val forensicsService: OzForensicsService,
    private val eventLogger: EventLogger,
    private val config: OzConfig,
    private val scope: CoroutineScope,
    private val metricsCollector: MetricsCollector,
) {
    /**
     * Returns at once with a Cancelable. The block's RequestResult pairs with RequestListener, and
     * an OzException pairs with StatusListener, matching the function types they implement.
     */
    fun runAnalysis(
        request: AnalysisRequest,
        listener: AnalysisRequest.AnalysisListener,
    ): Cancelable = launchCancelable(
        scope,
        {
            prepareRequest(request)
            val onStatus: (AnalysisRequest.AnalysisStatus) -> Unit = { listener.onStatusChange(it) }
            // Each analysis goes into at most one of the three lists by its mode. An analysis with
            // any other mode is still validated below, but no later step runs it.
            val serverBased = request.analyses.filter { it.mode == Analysis.Mode.SERVER_BASED }
            val hybrid = request.analyses.filter { it.mode == Analysis.Mode.HYBRID }
            val onDevice = request.analyses.filter { it.mode == Analysis.Mode.ON_DEVICE }
            // every media of the request has to be valid before anything runs
            for (media in request.analyses.flatMap { it.mediaList }) {
                // Validation covers media of every mode, so one invalid media fails the whole
                // request before ANALYSIS_STARTED is logged and before any local run. The
                // exception message comes from RotationCipher.decode with an empty text.
                if (!media.validate()) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    throw IllegalStateException(
                        RotationCipher.decode(
                            13 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            false,
                            TextUtils.indexOf("", '0') + 30,
                            "",
                            TextUtils.indexOf("", "") + 173,
                        ).intern()
                    )
                }
            }
            // This is reached only after all media are valid, so a started event is never logged
            // for a request that is rejected.
            eventLogger.logEvent(
                SdkEvent.Type.ANALYSIS_STARTED,
                SdkEvent.Payload(requestInfo = requestInfo(request)),
            )
            // On-device analyses run before hybrid ones. Both report progress through the same
            // onStatus wrapper that forwards to the listener.
            val onDeviceResults = runLocally(onStatus, onDevice)
            val hybridResults = runLocally(onStatus, hybrid)
            val finishedHybrid = ArrayList<AnalysisResult>()
            // hybrid results with unsuccessful media go to the server again
            val serverHybrid = hybridResults.mapNotNull { result ->
                val (failed, succeeded) = result.resultMedia.partition { it.resolution != Resolution.SUCCESS }
                // A hybrid result with any media not resolved as SUCCESS is turned into a new
                // Analysis with the same type, mode and params, and null params become an empty
                // map. It holds the failed media's source ozMedia, skips any with none, and keeps
                // the succeeded media as keepMedia. For example, a result with three media and one
                // failure becomes an Analysis of one media with two kept.
                if (failed.isNotEmpty()) {
                    Analysis(
                        result.type,
                        result.mode,
                        failed.mapNotNull { it.sourceMedia?.ozMedia },
                        result.params ?: emptyMap(),
                    ).apply { keepMedia = succeeded }
                } else {
                    // A hybrid result with no failed media is final, so it is kept aside and not
                    // sent to the server again.
                    finishedHybrid.add(result)
                    null
                }
            }
            // In instant mode no folder is used. The returned folder id is null, and the
            // server-based and re-run hybrid analyses are sent together, with folderMeta, to
            // runInstant.
            val (folderId, results) = if (request.useInstantMode) {
                val instantResults = runInstant(serverBased + serverHybrid, request.folderMeta, onStatus)
                null to onDeviceResults + finishedHybrid + instantResults
            } else {
                // The upload list is built from three parts: the media of server-based analyses,
                // the media that mediaToResend picks from a mutable copy of mediaSet, and the
                // on-device media, which are added only while the SDK reports a login.
                val resendMedia = mediaToResend(hybridResults, request.mediaSet.toMutableSet())
                val media = serverBased.flatMap { it.mediaList } + resendMedia +
                    (if (OzLivenessSDK.isLoggedIn()) collectMedia(onDevice) else emptyList())
                // With nothing to upload, the result holds the on-device results and the whole
                // hybridResults list, and the folder id is null.
                if (media.isEmpty()) {
                    null to onDeviceResults + hybridResults
                } else {
                    // Uploading needs a logged-in forensics service. Otherwise TokenException ends
                    // the block before any upload, and releaseMedia below is skipped.
                    if (!forensicsService.isLoggedIn()) throw TokenException()
                    val (uploadFolderId, uploadedMedia) =
                        uploadMedia(media, request.folderMeta, request.folderId, onStatus)
                    // With no server-based analysis and no hybrid analysis to re-run, the upload's
                    // folder id is returned with the local results and no server analysis is
                    // started.
                    if (serverBased.isEmpty() && serverHybrid.isEmpty()) {
                        uploadFolderId to onDeviceResults + finishedHybrid
                    } else {
                        // RunningAnalysis is reported only on this path, after the upload and
                        // before any analysis is started.
                        onStatus(AnalysisRequest.AnalysisStatus.RunningAnalysis)
                        // Analyses start in the folder just uploaded to, against uploadedMedia.
                        // awaitResults then waits on exactly the ids that were returned here.
                        val analysisIds = startAnalyses(serverBased + serverHybrid, uploadFolderId, uploadedMedia)
                        val serverResults = awaitResults(uploadFolderId, analysisIds, uploadedMedia)
                        uploadFolderId to serverResults + finishedHybrid + onDeviceResults
                    }
                }
            }
            // This runs only when every step above has finished without throwing. Any exception
            // skips it.
            releaseMedia(request.mediaSet)
            // The request's resolution is the greatest result resolution in Resolution's natural
            // order. An empty result list gives FAILED.
            val resolution = results.maxOfOrNull { it.resolution } ?: Resolution.FAILED
            RequestResult(folderId, resolution, results)
        },
        statusListener(
            RequestListener(listener),
            StatusListener(listener),
        ),
    )

    /**
     * The ANALYSIS_FINISHED event carrying the result is logged before onSuccess, so the log entry
     * always comes before the caller's callback.
     */
    private inner class RequestListener(
        private val listener: AnalysisRequest.AnalysisListener,
    ) : Function1<RequestResult, Unit> {
        override fun invoke(result: RequestResult) {
            eventLogger.logEvent(
                SdkEvent.Type.ANALYSIS_FINISHED,
                SdkEvent.Payload(requestResult = result),
            )
            listener.onSuccess(result)
        }
    }

    /**
     * Logs the error first and then forwards the same exception to onError.
     */
    private inner class StatusListener(
        private val listener: AnalysisRequest.AnalysisListener,
    ) : Function1<OzException, Unit> {
        override fun invoke(e: OzException) {
            val uptime = SystemClock.uptimeMillis()
            val prefix = TableCipher.decode(uptime.sign + 126, null, null, "").intern()
            val message = e.message
            val elapsed = SystemClock.elapsedRealtimeNanos()
            // The logged text is the first decoded string, the message, a second decoded string
            // and the full stack trace. A null message appears as the text null because of string
            // concatenation.
            eventLogger.logError(
                prefix + message + TableCipher.decode(128 - elapsed.sign, null, null, "").intern() +
                    e.stackTraceToString()
            )
            listener.onError(e)
        }
    }

    // Decodes obfuscated string constants by rotating and reversing transformed characters.
    private object RotationCipher {
        private const val KEY = -275074348
        private val keyBytes: ByteArray? = byteArrayOf()

        /**
         * Each character of text, with offset added, is passed with KEY to a Method taken from
         * ReflectionCache, and its Char result replaces it. A second Method then receives state.
         * The loop never moves state.index itself, so it ends only if that call does. Text must
         * hold at least length characters, and a null text with a positive length throws at
         * source!!.
         */
        fun decode(shift: Int, reverse: Boolean, length: Int, text: String?, offset: Int): String {
            val source = text?.toCharArray()
            val state = RotationState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                state.current = source!![index]
                chars[index] = (offset + state.current.code).toChar()
                // The Method is looked up by a numeric id and loaded only when find gives null.
                // Its result is cast to Char, so the invoked method has to return a char.
                val converted = unwrapping {
                    var method = ReflectionCache.find(-88423680)
                    if (method == null) {
                        method = ReflectionCache.load(
                            (AndroidCharacter.getMirror('0').code + 46760).toChar(),
                            32 - Color.red(0),
                            314 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            1337930840,
                            false,
                            "",
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!),
                        )
                    }
                    (method as Method).invoke(null, chars[index].code, KEY) as Char
                }
                chars[index] = converted
                unwrapping {
                    var method = ReflectionCache.find(-1685282067)
                    if (method == null) {
                        method = ReflectionCache.load(
                            (16112 - View.resolveSize(0, 0)).toChar(),
                            TextUtils.indexOf("", '0', 0) + 35,
                            View.combineMeasuredStates(0, 0) + 1615,
                            780752309,
                            false,
                            methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        )
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            // Rotates left by shift: copy[shift..] moves to the front and copy[0 until shift]
            // moves to the end. For example, with length 5 and shift 2, abcde becomes cdeab. A
            // shift larger than length makes arraycopy throw IndexOutOfBoundsException.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            }
            // Reverses the array so that reversed[i] is chars[length-1-i]. As in the first loop,
            // the index moves only through the reflective call with state.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val index = state.index
                    reversed[index] = chars[length - index - 1]
                    unwrapping {
                        var method = ReflectionCache.find(-1685282067)
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            method = ReflectionCache.load(
                                (16111 - packed.sign).toChar(),
                                35 - zoomTimeout.sign,
                                1615 - (android.os.Process.myTid() shr 22),
                                780752309,
                                false,
                                methodName(0, 0, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                chars = reversed
            }
            return String(chars)
        }

        /**
         * Produces 1 - 2*count bytes. The first byte is the running value, and each later byte
         * adds the next keyBytes entry from position onward. A null keyBytes first raises value by
         * length and position by one. A positive count gives a negative array size and throws.
         * When count is 0, one byte is written and keyBytes is never read.
         */
        private fun methodName(count: Short, start: Byte, base: Int): String {
            var value = 105 - base * 4
            val bytes = keyBytes
            val length = 1 - count * 2
            var position = start * 4 + 4
            val out = ByteArray(length)
            if (bytes == null) {
                value += length
                position++
            }
            var index = 0
            while (true) {
                val next = index + 1
                out[index] = value.toByte()
                if (next == length) {
                    // Masking with 0xFF widens each byte without its sign, so negative bytes
                    // become characters 128 to 255.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                value += bytes!![position]
                position++
                index = next
            }
        }
    }

    // Decodes obfuscated string constants through a transformed lookup table.
    private object TableCipher {
        private const val KEY = 1905836915
        private val keyBytes: ByteArray? = byteArrayOf()
        private val table: CharArray? = charArrayOf()
        private val fromBytes = true
        private val fromChars = true

        /**
         * Maps each table character through a reflective Method, gets an int key from another
         * Method applied to KEY, and then reads the input from back to front. Output character i
         * is the mapped table entry at input[len-1-i] plus offset on the bytes path, or minus
         * offset on the codes and chars paths, with key subtracted. For example, with an input of
         * three, out[0] comes from input[2]. Which input is used depends on fromBytes and
         * fromChars.
         */
        fun decode(offset: Int, text: String?, codes: IntArray?, encoded: String?): String {
            val bytes = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
            val chars = text?.toCharArray()
            val state = TableState()
            var source = table
            if (source != null) {
                val mapped = CharArray(source.size)
                for (i in source.indices) {
                    val c = source[i]
                    mapped[i] = unwrapping {
                        var method = ReflectionCache.find(1974738738)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = ReflectionCache.load(
                                (-1 - android.os.Process.getGidForName("")).toChar(),
                                34 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                TextUtils.lastIndexOf("", '0') + 281,
                                -1062082454,
                                false,
                                "",
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                            )
                        }
                        (method as Method).invoke(null, c.code) as Char
                    }
                }
                source = mapped
            }
            // The key is read again on every decode call. The Method is cached in ReflectionCache
            // only after its first load.
            val key = unwrapping {
                var method = ReflectionCache.find(391397088)
                if (method == null) {
                    val packed = ExpandableListView.getPackedPositionForGroup(0)
                    val first = packed.sign.toChar()
                    val second = 36 - TextUtils.indexOf("", '0')
                    val time = SystemClock.currentThreadTimeMillis()
                    val third = 1195 - (if (time < -1L) -1 else if (time == -1L) 0 else 1)
                    val b = (keyBytes!![3] - 1).toByte()
                    method = ReflectionCache.load(
                        first,
                        second,
                        third,
                        -1571698248,
                        false,
                        methodName(b, b, b.toShort()),
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                    )
                }
                (method as Method).invoke(null, KEY) as Int
            }
            // As in RotationCipher, state.index moves forward only through the reflective call
            // with state. Bytes holds signed values, so a negative byte plus offset must still
            // land inside the mapped table.
            if (fromBytes) {
                state.length = bytes!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val index = state.index
                    out[index] = (source!![bytes[state.length - 1 - index] + offset].code - key).toChar()
                    unwrapping {
                        var method = ReflectionCache.find(-230291716)
                        if (method == null) {
                            val first = (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                            val second = 35 - (KeyEvent.getMaxKeyCode() shr 16)
                            val third = 1944 - TextUtils.getOffsetAfter("", 0)
                            val b = keyBytes!![3]
                            method = ReflectionCache.load(
                                first,
                                second,
                                third,
                                1195635108,
                                false,
                                methodName((b - 1).toByte(), b, (b - 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                return String(out)
            } else if (!fromChars) {
                // This path moves the index itself and calls no Method per character. A null codes
                // array throws at codes!!.
                state.length = codes!!.size
                val out = CharArray(state.length)
                var index = 0
                while (true) {
                    state.index = index
                    if (state.index >= state.length) {
                        break
                    }
                    out[state.index] = (source!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    index = state.index + 1
                }
                return String(out)
            } else {
                // A null text throws at chars!! on this path.
                state.length = chars!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val index = state.index
                    out[index] = (source!![chars[state.length - 1 - index].code - offset].code - key).toChar()
                    unwrapping {
                        var method = ReflectionCache.find(-230291716)
                        if (method == null) {
                            val first = Color.alpha(0).toChar()
                            val second = TextUtils.indexOf("", "", 0) + 35
                            val third = Color.argb(0, 0, 0, 0) + 1944
                            val b = keyBytes!![3]
                            method = ReflectionCache.load(
                                first,
                                second,
                                third,
                                1195635108,
                                false,
                                methodName((b - 1).toByte(), b, (b - 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                return String(out)
            }
        }

        /**
         * Produces count*4+1 bytes. The first byte is base*2+113. Position is raised before each
         * byte, so the keyBytes entries added to the value are read from 4 - shift*4 onward. When
         * keyBytes is null, value first gains position, and any count other than 0 then throws at
         * bytes!!.
         */
        private fun methodName(shift: Byte, base: Byte, count: Short): String {
            val bytes = keyBytes
            var value = base * 2 + 113
            val last = count * 4
            var position = 3 - shift * 4
            val out = ByteArray(last + 1)
            var index = 0
            if (bytes == null) {
                value += position
            }
            while (true) {
                position++
                out[index] = value.toByte()
                if (index == last) {
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                index++
                value += bytes!![position]
            }
        }
    }
}

// Runs a reflective call and rethrows the cause of a failure when there is one.
private inline fun <T> unwrapping(block: () -> T): T =
    try {
        // Method.invoke wraps a thrown exception in InvocationTargetException, so the cause is
        // rethrown to expose the original one. This applies to any Throwable that has a cause, not
        // only reflective failures, and one without a cause is rethrown as it is.
        block()
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
