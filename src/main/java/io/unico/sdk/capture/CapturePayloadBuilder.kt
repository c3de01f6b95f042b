/*
 * Turns capture data into serialized payload strings. Each builder gathers values into a map keyed
 * by PayloadKey names and returns whatever the session serializer's dispatch produces for it. The
 * companion object holds a separate static path: decodeBytesForValue goes through the companion
 * dispatch to composeValue. composeValue decodes three runs of encodedChars with decodeChunks,
 * joins them with the HASH_SEED key name and the caller's text, and passes the result to
 * StringsKt.s0. All builder instances share the companion fields (counters, byteTable,
 * encodedChars, keyLong), and the companion init sets them before any static method runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.text.StringsKt

/**
 * Every builder method returns the string from session.dispatch for the map it builds. It never
 * throws on null inputs itself; a missing input becomes a null map value under its key.
 */
class CapturePayloadBuilder(
    private val session: PayloadSerializer
) {

    /**
     * Nests the image and a combined error type under the ERROR key. The message and token sit
     * beside it at the top level. The type text comes from a string template, so null parts print
     * as "null": type "face" with faceError "blur" gives "face-blur", and a null type gives
     * "null-blur".
     */
    fun buildErrorPayload(
        type: String?,
        faceError: String?,
        imagem: String?,
        tokenV2: String?,
        errorMsg: String?,
    ): String? {
        val error = session.dispatch(
            mapOf(
                PayloadKey.ERROR.keyName() to mapOf(
                    PayloadKey.IMAGE.keyName() to imagem,
                    PayloadKey.ERROR_TYPE.keyName() to "$type-$faceError"
                ),
                PayloadKey.ERROR_MESSAGE.keyName() to errorMsg,
                PayloadKey.TOKEN.keyName() to tokenV2
            )
        )

        val counter = stateCounter + 13
        stateCounterB = counter % 128
        if (counter % 2 == 0) {
            val unused = 21 / 0
        }
        return error
    }

    /**
     * Always produces a five-entry map (session id, camera mode, capture type, device info,
     * frames). When result is null, every value is null but every key is still present.
     */
    fun buildCaptureSummary(result: CaptureResult?): String? {
        val sessionIdKey = PayloadKey.SESSION_ID.keyName()
        var frames: ArrayList<Any?>? = null
        val sessionId: String?
        if (result != null) {
            val counter = stateCounterB + 75
            stateCounter = counter % 128
            if (counter % 2 != 0) {
                sessionId = result.sessionId()
                val unused = 77 / 0
            } else {
                sessionId = result.sessionId()
            }
        } else {
            sessionId = null
        }
        val sessionIdPair = sessionIdKey to sessionId

        val cameraModeKey = PayloadKey.CAMERA_MODE.keyName()
        val cameraMode: String?
        if (result != null) {
            cameraMode = result.cameraMode()
            stateCounter = (stateCounterB + 35) % 128
        } else {
            cameraMode = null
        }
        val cameraModePair = cameraModeKey to cameraMode

        val captureTypeKey = PayloadKey.CAPTURE_TYPE.keyName()
        val captureType = if (result != null) {
            // The capture type is not read through a plain getter. It comes from
            // CaptureResult.readValue, called with the result in an argument array, and the
            // returned value is cast to String?.
            CaptureResult.readValue(
                arrayOf<Any?>(result), -1060335162, 1060335163, System.identityHashCode(result)
            ) as String?
        } else {
            null
        }
        val captureTypePair = captureTypeKey to captureType

        val deviceInfoKey = PayloadKey.DEVICE_INFO.keyName()
        val deviceInfo = result?.deviceInfo()
        // The device info is converted with toPayload only when present; otherwise its value stays
        // null.
        val deviceInfoPayload = if (deviceInfo != null) {
            deviceInfo.toPayload()
        } else {
            stateCounter = (stateCounterB + 97) % 128
            null
        }
        val deviceInfoPair = deviceInfoKey to deviceInfoPayload

        val framesKey = PayloadKey.FRAMES.keyName()
        if (result != null) {
            stateCounter = (stateCounterB + 1) % 128
            val frameList = result.frames()
            // Frames are mapped one to one in list order. A null list leaves frames null, while an
            // empty list gives an empty ArrayList, so the serializer can tell the two cases apart.
            if (frameList != null) {
                val mapped = ArrayList<Any?>(frameList.size)
                for (frame in frameList) {
                    mapped.add(frame.toPayload())
                }
                frames = mapped
                stateCounter = (stateCounterB + 117) % 128
            }
        }
        // Kotlin's mapOf keeps insertion order, so the entries reach the serializer in the order
        // the pairs are listed here.
        return session.dispatch(
            mapOf(sessionIdPair, cameraModePair, captureTypePair, deviceInfoPair, framesKey to frames)
        )
    }

    /**
     * Wraps the document string in a one-entry map under the DOCUMENT key; a null document yields
     * that key with a null value.
     */
    fun buildDocumentPayload(document: String?): String? {
        stateCounter = (stateCounterB + 47) % 128
        val payload = session.dispatch(mapOf(PayloadKey.DOCUMENT.keyName() to document))
        val counter = stateCounterB + 121
        stateCounter = counter % 128
        if (counter % 2 != 0) {
            val unused = 4 / 0
        }
        return payload
    }

    /**
     * Produces a one-entry map under the SELFIE key. A non-null selfie is converted by
     * SelfieInfo.readMap, and a null selfie leaves the value null.
     */
    fun buildSelfiePayload(selfie: SelfieInfo?): String? {
        val selfieKey = PayloadKey.SELFIE.keyName()
        var selfiePayload: Map<*, *>? = null
        if (selfie != null) {
            val counter = stateCounterB + 75
            stateCounter = counter % 128
            if (counter % 2 != 0) {
                SelfieInfo.readMap(
                    arrayOf<Any?>(selfie), -2062430087, 2062430088, System.identityHashCode(selfie)
                ) as Map<*, *>?
                throw NullPointerException()
            }
            // The map returned by readMap is stored as is, with no copying or filtering of its
            // entries.
            selfiePayload = SelfieInfo.readMap(
                arrayOf<Any?>(selfie), -2062430087, 2062430088, System.identityHashCode(selfie)
            ) as Map<*, *>?
        } else {
            stateCounter = (stateCounterB + 49) % 128
        }
        return session.dispatch(mapOf(selfieKey to selfiePayload))
    }

    /**
     * Builds a fourteen-entry map describing one full process. Values derived from result are all
     * null when result is null, while processId, version, timestamp, attempts, events and config
     * come from the arguments or the clock.
     */
    fun buildResultPayload(
        processId: String?,
        result: CaptureResult?,
        version: String?,
        attempts: List<AttemptInfo?>?,
        config: ConfigInfo?,
        events: List<EventInfo>?,
    ): String? {
        // Read once at the start, so the timestamp reflects when the build began, not when
        // serialization finishes.
        val timestamp = TimeSource.currentTime()
        val processIdPair = PayloadKey.PROCESS_ID.keyName() to processId
        val timestampPair = PayloadKey.TIMESTAMP.keyName() to timestamp
        val versionPair = PayloadKey.VERSION.keyName() to version

        val autoCaptureKey = PayloadKey.AUTO_CAPTURE.keyName()
        val autoCapture: Boolean?
        if (result != null) {
            val counter = stateCounterB + 47
            stateCounter = counter % 128
            if (counter % 2 != 0) {
                autoCapture = result.autoCapture()
                val unused = 23 / 0
            } else {
                autoCapture = result.autoCapture()
            }
        } else {
            autoCapture = null
        }
        val autoCapturePair = autoCaptureKey to autoCapture

        val analysisKey = PayloadKey.ANALYSIS.keyName()
        val analysis = result?.analysis()
        val analysisPair = analysisKey to analysis?.toPayload()

        val attemptsKey = PayloadKey.ATTEMPTS.keyName()
        val attemptPayloads: ArrayList<Any?>?
        if (attempts != null) {
            val mapped = ArrayList<Any?>(attempts.size)
            for (attempt in attempts) {
                val attemptPayload: Any?
                if (attempt != null) {
                    val counter = stateCounter + 89
                    stateCounterB = counter % 128
                    if (counter % 2 == 0) {
                        attemptPayload = attempt.toPayload()
                        val unused = 89 / 0
                    } else {
                        attemptPayload = attempt.toPayload()
                    }
                } else {
                    attemptPayload = null
                }
                mapped.add(attemptPayload)
            }
            attemptPayloads = mapped
        } else {
            attemptPayloads = null
        }
        val attemptsPair = attemptsKey to attemptPayloads

        val environmentKey = PayloadKey.ENVIRONMENT.keyName()
        var environmentPayload: Any? = null
        // The environment is converted only when both result and its environment are non-null;
        // otherwise the value stays null.
        if (result != null) {
            val counter = stateCounter + 13
            stateCounterB = counter % 128
            val environment: EnvironmentInfo?
            if (counter % 2 == 0) {
                environment = result.environment()
                val unused = 37 / 0
            } else {
                environment = result.environment()
            }
            if (environment != null) {
                stateCounter = (stateCounterB + 63) % 128
                environmentPayload = environment.toPayload()
            }
        }
        val environmentPair = environmentKey to environmentPayload

        val cameraKey = PayloadKey.CAMERA.keyName()
        var cameraPayload: Any? = null
        // The camera payload follows the same rule as environment: null unless result and its
        // camera are both present.
        if (result != null) {
            val counter = stateCounter + 95
            stateCounterB = counter % 128
            if (counter % 2 == 0) {
                result.camera()
                throw NullPointerException()
            }
            val camera = result.camera()
            if (camera != null) {
                cameraPayload = camera.toPayload()
            }
        }
        val cameraPair = cameraKey to cameraPayload

        val eventsKey = PayloadKey.EVENTS.keyName()
        val eventPayloads: ArrayList<Any?>?
        if (events != null) {
            val mapped = ArrayList<Any?>(events.size)
            for (event in events) {
                mapped.add(event.toPayload())
            }
            eventPayloads = mapped
        } else {
            eventPayloads = null
        }
        val eventsPair = eventsKey to eventPayloads

        // Config, hardware, analysis and metrics all use the same pattern: convert with toPayload
        // when present, otherwise null.
        val configPair = PayloadKey.CONFIG.keyName() to config?.toPayload()

        val hardwareKey = PayloadKey.HARDWARE.keyName()
        val hardware = result?.hardware()
        val hardwarePair = hardwareKey to hardware?.toPayload()

        val statusPair = PayloadKey.STATUS.keyName() to result?.status()

        val scoreKey = PayloadKey.SCORE.keyName()
        // The score is fetched through CaptureResult.readValue, the same route as captureType in
        // buildCaptureSummary, but with a different integer pair; here the result is cast to
        // Double?.
        val score = if (result != null) {
            CaptureResult.readValue(
                arrayOf<Any?>(result), 1845243494, -1845243494, System.identityHashCode(result)
            ) as Double?
        } else {
            null
        }
        val scorePair = scoreKey to score

        val metricsKey = PayloadKey.METRICS.keyName()
        val metrics = result?.metrics()
        val metricsPayload = if (metrics != null) {
            stateCounterB = (stateCounter + 117) % 128
            metrics.toPayload()
        } else {
            null
        }
        // This companion dispatch and session.dispatch share a name but are unrelated. The
        // instance builders use only the serializer's version.
        return session.dispatch(
            mapOf(
                processIdPair, timestampPair, versionPair, autoCapturePair, analysisPair, attemptsPair,
                environmentPair, cameraPair, eventsPair, configPair, hardwarePair, statusPair, scorePair,
                metricsKey to metricsPayload
            )
        )
    }

    companion object {

        /**
         * Uses only span. The three integer arguments are accepted but never read, and the whole
         * array is handed to composeValue.
         */
        @JvmStatic
        fun dispatch(span: Array<Any?>, locked: Int, data: Int, firstTime: Int): Any {
            return composeValue(span)

        }
        /**
         * Source characters read by decodeChunks at offset plus position. It starts empty and is
         * reset to empty by init.
         */
        private var encodedChars: CharArray = charArrayOf()
        private var phaseA: Int = 0
        private var phaseB: Int = 1
        private var stateCounter: Int = 0
        /**
         * Read by unscrambleString and, through its size, by decodeChunks when it resolves its
         * second helper. initByteTable sets it.
         */
        private var byteTable: ByteArray? = null
        private var stateCounterB: Int = 1
        private var tableSize: Int = 0
        /**
         * Passed unchanged as the third argument to the second reflected helper for every
         * character decodeChunks produces.
         */
        private var keyLong: Long = 9084037324781087558L

        // Builds a string from byteTable; each byte becomes one char with a zero high byte.
        private fun unscrambleString(seed: Byte, length: Byte, step: Byte): String {
            val end = 1 - (length * 3)
            var pos = 3 - (step * 4)
            var out = seed + 112
            val table = byteTable

            var idx = 0

            // With no table, the running value is shifted by end. Any result longer than one
            // character would then still need the table and fail on the !! dereference.
            if (table == null) {
                out += end
            }

            val res = ByteArray(end)

            while (true) {
                res[idx++] = out.toByte()

                if (idx == end) break

                out += table!![++pos]
            }

            // Masking with 0xff maps each signed byte to a char code from 0 to 255.
            val r = String(CharArray(end) { (res[it].toInt() and 0xff).toChar() })

            return r
        }

        // Decodes n characters of encodedChars, starting at offset, through reflectively resolved helpers.
        private fun decodeChunks(offset: Int, n: Int, xorKey: Char, c: Array<Any?>) {
            try {
                val s = DecodeCursor()
                val tmp = LongArray(n)

                s.index = 0
                // The loop never increments s.index itself. It terminates only because the third
                // reflected call at the end of each iteration moves the cursor.
                while (s.index < n) {
                    val position = s.index
                    phaseB = (phaseA + 67) % 0x80

                    val encodedChar = encodedChars[offset + position]
                    val charCode = encodedChar.code

                    // Each helper is first looked up by a numeric id. MethodResolver.resolve runs
                    // only when cached returns null, with arguments computed from platform calls
                    // on fixed inputs.
                    var m1 = MethodResolver.cached(-1726319290)
                    if (m1 == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        // The low two bits of tableSize feed both the seed and the length/step
                        // bytes used to build the method name.
                        val flag = (tableSize and 3).toByte()
                        val flagMinusOne = (flag - 1).toByte()
                        m1 = MethodResolver.resolve(
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 3904,
                            Color.green(0).toChar(),
                            Drawable.resolveOpacity(0, 0) + 49,
                            -1371067281,
                            false,
                            unscrambleString(flag, flagMinusOne, flagMinusOne),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                        )
                    }

                    // Called with a null receiver, so the resolved method must be static. It maps
                    // the character code to a Long.
                    val f1 = (m1 as Method).invoke(null, charCode) as Long

                    var index = MethodResolver.cached(483691620)
                    if (index == null) {
                        val tableLength = byteTable!!.size.toByte()
                        val tableLengthMinusFour = (tableLength - 4).toByte()
                        index = MethodResolver.resolve(
                            3803 - TextUtils.indexOf("", "", 0),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 43,
                            730453325,
                            false,
                            unscrambleString(tableLength, tableLengthMinusFour, tableLengthMinusFour),
                            arrayOf<Class<*>>(
                                Long::class.javaPrimitiveType!!,
                                Long::class.javaPrimitiveType!!,
                                Long::class.javaPrimitiveType!!,
                                Int::class.javaPrimitiveType!!
                            )
                        )
                    }

                    val f2 = keyLong

                    // Combines the first helper's Long, the current position, keyLong and the key
                    // character's code. At this point s.index still equals position, because the
                    // cursor only moves after this call.
                    tmp[position] = (index as Method).invoke(null, f1, s.index.toLong(), f2, xorKey.code) as Long

                    var f3 = MethodResolver.cached(1690502892)
                    if (f3 == null) {
                        f3 = MethodResolver.resolve(
                            4298 - Color.green(0),
                            TextUtils.indexOf("", "").toChar(),
                            android.os.Process.getGidForName("") + 83,
                            1402888133,
                            false,
                            unscrambleString(0.toByte(), 0.toByte(), 0.toByte()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }

                    // advances s.index
                    (f3 as Method).invoke(null, s, s)

                    phaseB = (phaseA + 39) % 0x80
                }

                // Resets the cursor so the second pass walks the same positions from zero, using
                // the same advancing helper.
                val result = CharArray(n)
                s.index = 0
                while (s.index < n) {
                    val position = s.index
                    // Converting Long to Int and then to Char keeps only the low 16 bits of each
                    // stored value.
                    result[position] = tmp[position].toInt().toChar()

                    var g3 = MethodResolver.cached(1690502892)
                    if (g3 == null) {
                        val complexValue = TypedValue.complexToFloat(0)
                        g3 = MethodResolver.resolve(
                            4297 - TextUtils.indexOf("", '0'),
                            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1).toChar(),
                            81 - TextUtils.lastIndexOf("", '0'),
                            1402888133,
                            false,
                            unscrambleString(0.toByte(), 0.toByte(), 0.toByte()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }

                    (g3 as Method).invoke(null, s, s)
                }

                // The caller reads the result back from the single-slot array it passed in.
                c[0] = String(result)
            } catch (e: Throwable) {
                // rethrow the original failure of a reflective call
                throw e.cause ?: e
            }
        }

        /**
         * Wraps the value in a one-element array for dispatch. Only that element matters, and the
         * returned Any is cast to String.
         */
        @JvmStatic
        fun decodeBytesForValue(value: String?): String {
            return dispatch(arrayOf<Any?>(value), 782673881, -782673881, System.currentTimeMillis().toInt()) as String
        }

        // Joins three decoded parts, the seed key and the given text, then transforms the result.
        private fun composeValue(span: Array<Any?>): Any {

            val off1 = span[0] as String?
            val complexValue = TypedValue.complexToFloat(0)
            val len1 = if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1
            // Offset, count and key character for each decodeChunks call are all computed from
            // platform calls on fixed inputs, so they don't depend on the caller's value.
            val count1 = 30 - (ViewConfiguration.getEdgeSlop() shr 16)
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val ch1 = (33970 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()

            val b1 = arrayOfNulls<Any>(1)
            decodeChunks(len1, count1, ch1, b1)
            // decodeChunks always fills slot 0 on success, so the String cast here fails only if
            // decoding threw first.
            val first = (b1[0] as String).intern()

            // The only plain-text part of the joined string: the HASH_SEED name placed between the
            // first and second decoded chunks.
            val mid1 = PayloadKey.HASH_SEED.keyName()

            val group = 30 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)

            val mid2 = TextUtils.getCapsMode("", 0, 0) + 5

            val b2 = arrayOfNulls<Any>(1)
            decodeChunks(group, mid2, TextUtils.getTrimmedLength("").toChar(), b2)
            val second = (b2[0] as String).intern()

            val leftIdx = 34 - ExpandableListView.getPackedPositionChild(0L)

            val rightIdx = TextUtils.lastIndexOf("", '0', 0) + 32

            val ch0 = (7408 - Color.blue(0)).toChar()

            val b0 = arrayOfNulls<Any>(1)
            decodeChunks(leftIdx, rightIdx, ch0, b0)

            val third = (b0[0] as String).intern()

            val mid3 = off1
            val res = first + mid1 + second + mid3 + third
            // The full concatenation is passed to StringsKt.s0, and its result, not the raw joined
            // text, is what composeValue returns.
            val r = StringsKt.s0(res)

            val counter = stateCounterB + 85
            stateCounter = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }

            return r
        }

        @JvmStatic
        fun initByteTable() {
            byteTable = byteArrayOf()
            tableSize = 125
        }
        /**
         * Runs once, when the companion object is first initialized, so the table, counters,
         * character source and keyLong are set before any static method reads them.
         */
        init {
            initByteTable()

            phaseA = 0
            phaseB = 1
            stateCounter = phaseA
            stateCounterB = phaseB
            encodedChars = charArrayOf()
            keyLong = 9084037324781087558L
        }
    }
}
