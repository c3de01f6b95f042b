/*
 * Fetches a capture configuration from a remote service and turns the response into a
 * FetchedCaptureConfig wrapped in an ApiResult. fetchConfig serializes a delegate that carries the
 * session id into the request parameters, POSTs them to a path under the host's base URL, and maps
 * each response field to a default when it is missing. Any exception in that chain is passed to
 * the error reporter and turned into a Failure. The companion object decodes the request key, path
 * and error texts at run time through reflectively resolved helper methods, and keeps mutable
 * counters that several helpers read and write. Because of those shared counters, the order in
 * which the helpers run matters.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import java.lang.reflect.Method

/**
 * Holds only the injected collaborators. All shared mutable state lives in the companion object,
 * so every instance uses the same decoder keys and counters.
 */
class CaptureConfigRepositoryImpl(
    private val requestBuilder: HttpRequestBuilder,
    private val hostProvider: HostProvider,
    private val errorReporter: ErrorReporter,
    private val delegateProvider: DelegateProvider,
    private val sessionProvider: SessionIdProvider
) : CaptureConfigRepository {

    /**
     * Adds one entry to the caller's map, so the caller sees that change afterwards. A result
     * without a value is not treated as an error: each field falls back to its default and the
     * method still returns Success. Only a thrown exception leads to Failure.
     */
    override suspend fun fetchConfig(params: MutableMap<String, String>): ApiResult<FetchedCaptureConfig> {
        try {
            val delegate = delegateProvider.createDelegate()
            // The session id is attached before the Gson call, so the JSON is produced from the
            // delegate after the id has been set.
            delegate.attachSessionId(sessionProvider.sessionId().toString())
            // The first decode call here also triggers the companion's static initialization.
            // intern() returns the canonical pooled instance of the decoded key.
            val delegateKey = decode("", Color.argb(0, 0, 0, 0)).intern()
            val delegateJson = Gson().toJson(delegate)
            // Overwrites any value the caller already stored under the same key.
            params[delegateKey] = delegateJson
            val builder = requestBuilder.method(RequestMethod.POST)
                .baseUrl(hostProvider.baseUrl())
            // The offset is the platform touch slop shifted right by 8, and it feeds straight into
            // decode's expansion step.
            val path = decode("", ViewConfiguration.getTouchSlop() shr 8).intern()
            val request = builder.path(path).params(params).build()
            val result = request.execute(CaptureConfigDto.Response::class.java)

            // valueOrNull() is read again for each field. Missing text becomes an empty string,
            // and a missing flag becomes false through orFalse.
            val primaryText = result.valueOrNull()?.primaryText ?: ""
            val secondaryText = result.valueOrNull()?.secondaryText ?: ""
            // These three orFalse calls each rewrite branchCounterNext, and entriesOf and
            // timeoutOf below read that value. Reordering these lines changes which branch those
            // helpers take.
            val primaryFlag = result.valueOrNull()?.settings?.primaryFlag.orFalse()
            val secondaryFlag = result.valueOrNull()?.settings?.secondaryFlag.orFalse()
            val tertiaryFlag = result.valueOrNull()?.settings?.tertiaryFlag.orFalse()
            // Running entriesOf after the flag lines is part of the counter trace. With fresh
            // counters, orFalse leaves branchCounterNext at 105, so entriesOf computes step 206
            // and parity 0.
            val entries = entriesOf(result.valueOrNull())
            // Continuing the trace, timeoutOf starts from branchCounterNext 105 and gets step 132,
            // which is even, so it goes on to read the response.
            val timeout = timeoutOf(result.valueOrNull())
            val features = featuresOf(result.valueOrNull())
            val config = FetchedCaptureConfig(
                primaryText,
                secondaryText,
                primaryFlag,
                secondaryFlag,
                tertiaryFlag,
                entries,
                timeout,
                features
            )
            return ApiResult.Success(config)
        } catch (e: Exception) {
            // TextUtils.indexOf on an empty string returns -1, so the shift is 1651174301 + 1 =
            // 1651174302.
            val sourceShift = 1651174301 - TextUtils.indexOf("", '0')
            val minVolume = AudioTrack.getMinVolume()
            // Maps the platform minimum volume to a sign char: 1 for positive, 0 for zero, and
            // 0xFFFF for negative.
            val sourceMask = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
            val source = decodeWithKey("", "", sourceShift, sourceMask, "").intern()
            // getPackedPositionType(0L) gives the group type, 0, which becomes decode's offset.
            val detail = decode("", ExpandableListView.getPackedPositionType(0L)).intern()
            // The original exception is kept only in the reported event. The returned Failure
            // carries a fixed code and an empty message, with no cause.
            errorReporter.report(ErrorEvent(e, ErrorDetails(source, detail)))
            return ApiResult.Failure(ErrorInfo("", 73300))
        }
    }

    /**
     * Kotlin runs the companion's initializers and init blocks in textual order. The key tables
     * must therefore be filled before the constant fields below call the decoders.
     */
    companion object {
        // Lookup table and keys used by the string decoders below.
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0
        private var charSeed = '\u0000'
        private var longSeed = 0L
        private var cipherKey = 0L
        private var intSeed = 0

        // Control-flow counters; they only steer the guarded branches below.
        private var cipherCounter = 0
        /**
         * Every update to these counters takes the value modulo 128, so they always stay in
         * 0..127.
         */
        private var cipherCounterNext = 1
        private var branchCounter = 0
        private var branchCounterNext = 1

        /**
         * Must stay above the constant fields. Otherwise decode would run with a null table and
         * zero keys.
         */
        init {
            initNameTable()
            initCipherKeys()
        }

        @JvmField
        var CONFIG_NAME: String = decode("", ViewConfiguration.getTapTimeout() shr 16).intern()

        @JvmField
        var CONFIG_KEY: String = decode("", 48 - AndroidCharacter.getMirror('0').code).intern()

        @JvmField
        var CONFIG_TAG: String = decodeWithKey(
            "",
            "",
            View.combineMeasuredStates(0, 0) + 1651174302,
            (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
            ""
        ).intern()

        @JvmField
        var CONFIG_LABEL: String = decode("", ViewConfiguration.getPressedStateDuration() shr 16).intern()

        /**
         * Runs after the constants. With branchCounter still 0, step is 83, which is odd, so
         * branchCounterNext becomes 83 and nothing is thrown.
         */
        init {
            val step = branchCounter + 83
            branchCounterNext = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        /**
         * decode XORs cipherKey with a fixed mask before expansion, and decodeWithKey XORs the
         * other three seeds with a second mask. Each value is used only together with its mask.
         */
        @JvmStatic
        fun initCipherKeys() {
            cipherKey = 618847459743176643L
            longSeed = 6905210535238000237L
            intSeed = 2082823789
            charSeed = '\u5aa0'
        }

        /**
         * The table is left empty rather than null. decodeName only indexes it when count is above
         * zero, and every call in this class passes zero.
         */
        @JvmStatic
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 173
        }

        // Falls back to 300 when the response carries no timeout.
        private fun timeoutOf(response: CaptureConfigDto.Response?): Long {
            // Reads and writes the shared counters. When branchCounterNext + 27 is odd, it throws
            // before looking at the response.
            var counter = branchCounterNext
            val step = counter + 27
            branchCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // A timeout of zero or a negative value is returned unchanged. Only null falls back.
            if (response != null) {
                counter += 37
                branchCounter = counter % 128
                val timeout = response.timeout
                if (timeout != null) {
                    return timeout
                }
            }
            branchCounterNext = (branchCounter + 109) % 128
            return 300L
        }

        /**
         * Calls CaptureConfigDto.Response.dispatch three times with the same arguments and casts
         * each result to Features?. A null response, a null result or a null field each becomes
         * false.
         */
        private fun featuresOf(response: CaptureConfigDto.Response?): FetchedCaptureConfig.Features {
            val primaryFeature = if (response != null) {
                (CaptureConfigDto.Response.dispatch(
                    arrayOf<Any>(response),
                    -591648988,
                    591648988,
                    System.identityHashCode(response)
                ) as CaptureConfigDto.Response.Features?)?.primaryFeature
            } else {
                null
            }
            val primary = primaryFeature.orFalse()
            val secondaryFeature = if (response != null) {
                (CaptureConfigDto.Response.dispatch(
                    arrayOf<Any>(response),
                    -591648988,
                    591648988,
                    System.identityHashCode(response)
                ) as CaptureConfigDto.Response.Features?)?.secondaryFeature
            } else {
                null
            }
            val secondary = secondaryFeature.orFalse()
            val tertiaryFeature = if (response != null) {
                (CaptureConfigDto.Response.dispatch(
                    arrayOf<Any>(response),
                    -591648988,
                    591648988,
                    System.identityHashCode(response)
                ) as CaptureConfigDto.Response.Features?)?.tertiaryFeature
            } else {
                null
            }
            val tertiary = tertiaryFeature.orFalse()
            return FetchedCaptureConfig.Features(primary, secondary, tertiary)
        }

        /**
         * Returns an empty list when the response, its settings, the entry group or the entry list
         * is null. Otherwise it maps every entry's key and value in order.
         */
        private fun entriesOf(response: CaptureConfigDto.Response?): List<FetchedCaptureConfig.Entry> {
            if (response != null) {
                val step = branchCounterNext + 101
                branchCounter = step % 128
                val parity = step % 2
                val settings = response.settings
                // The parity is computed from the shared counter before the settings are checked,
                // so this branch depends on earlier calls and not on the response.
                if (parity != 0) {
                    throw ArithmeticException("/ by zero")
                }
                if (settings == null) {
                    val empty = emptyList<FetchedCaptureConfig.Entry>()
                    branchCounter = (branchCounterNext + 37) % 128
                    return empty
                }
                val entries = settings.entryGroup?.entries
                if (entries != null) {
                    // The mapped list leaves branchCounter at the value set above, while both
                    // empty paths set it to (branchCounterNext + 37) % 128.
                    return entries.map { FetchedCaptureConfig.Entry(it.key, it.value) }
                }
            }
            val empty = emptyList<FetchedCaptureConfig.Entry>()
            branchCounter = (branchCounterNext + 37) % 128
            return empty
        }

        /**
         * Both lines write branchCounterNext, so only the second value survives: branchCounter +
         * 105, modulo 128.
         */
        private fun Boolean?.orFalse(): Boolean {
            branchCounterNext = (branchCounter + 19) % 128
            val value = this ?: false
            branchCounterNext = (branchCounter + 105) % 128
            return value
        }

        // Decodes an obfuscated string constant.
        private fun decode(encoded: String?, offset: Int): String {
            var step = cipherCounter
            cipherCounterNext = (step + 99) % 128
            val chars: CharArray?
            if (encoded != null) {
                step += 91
                cipherCounterNext = step % 128
                if (step % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = CipherState()
            val output = CipherState.expand(cipherKey xor 0x877174a63b835c17uL.toLong(), chars, offset)
            state.index = 4
            // The loop never increments state.index itself. It ends only because the second
            // resolved helper, which receives state, advances the index.
            while (true) {
                val index = state.index
                if (index >= output.size) {
                    break
                }
                cipherCounter = (cipherCounterNext + 9) % 128
                state.offset = index - 4
                val position = (index - 4).toLong()
                val mixed = (output[index].code xor output[index % 4].code).toLong()
                val key = cipherKey
                try {
                    // The cached slot is checked first, and resolve runs only when it returns
                    // null. Its arguments come from platform calls that return fixed values.
                    var method = MethodResolver.cached(54751318)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = MethodResolver.resolve(
                            Color.argb(0, 0, 0, 0) + 2032,
                            (33065 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(),
                            36 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            874391935,
                            false,
                            decodeName(0, 8, 0),
                            arrayOf<Class<*>>(
                                Long::class.javaPrimitiveType!!,
                                Long::class.javaPrimitiveType!!,
                                Long::class.javaPrimitiveType!!
                            )
                        )
                    }
                    output[index] = (method as Method).invoke(null, mixed, position, key) as Char
                } catch (t: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing the cause lets callers see the helper's own exception instead.
                    throw t.cause ?: t
                }
                try {
                    var method = MethodResolver.cached(-402909552)
                    if (method == null) {
                        method = MethodResolver.resolve(
                            4240 - Color.alpha(0),
                            (MotionEvent.axisFromString("") + 8073).toChar(),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 58,
                            -794734663,
                            false,
                            decodeName(0, 7, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Drops the four header chars, so the result is four chars shorter than the expanded
            // array.
            return String(output, 4, output.size - 4)
        }

        // Decodes an obfuscated string constant with a keyed cipher.
        private fun decodeWithKey(
            seedText: String?,
            cipherText: String?,
            shift: Int,
            mask: Char,
            keyText: String?
        ): String {
            // seedText, keyText and cipherText are all dereferenced with !! below, so any null
            // throws NullPointerException. The seed also needs at least four chars for index % 4,
            // and the key needs at least three chars for key[2].
            val keyChars: CharArray?
            if (keyText != null) {
                val step = cipherCounter + 103
                cipherCounterNext = step % 128
                if (step % 2 == 0) {
                    keyText.toCharArray()
                    throw NullPointerException()
                }
                keyChars = keyText.toCharArray()
            } else {
                keyChars = null
            }
            val textChars = cipherText?.toCharArray()
            val seedChars: CharArray?
            if (seedText != null) {
                cipherCounter = (cipherCounterNext + 75) % 128
                seedChars = seedText.toCharArray()
            } else {
                seedChars = null
            }
            val cursor = CipherCursor()
            val seedLength = seedChars!!.size
            val seed = CharArray(seedLength)
            val keyLength = keyChars!!.size
            val key = CharArray(keyLength)
            // Works on copies, so the caller's char arrays are never changed by the mask and shift
            // below.
            System.arraycopy(seedChars, 0, seed, 0, seedLength)
            System.arraycopy(keyChars, 0, key, 0, keyLength)
            // The mask changes only the first seed char, and the shift changes only the third key
            // char.
            seed[0] = (seed[0].code xor mask.code).toChar()
            key[2] = (key[2].code + shift).toChar()
            val outputLength = textChars!!.size
            val output = CharArray(outputLength)
            cursor.index = 0
            // Each step uses two resolved helpers to derive read and write indices from the
            // cursor. A third helper updates the cursor, and a fourth produces a char that
            // replaces the key entry at the write index.
            while (cursor.index < outputLength) {
                val readIndex: Int
                val writeIndex: Int
                try {
                    var method = MethodResolver.cached(1350754391)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val elapsed = SystemClock.elapsedRealtimeNanos()
                        method = MethodResolver.resolve(
                            3953 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                            (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar(),
                            42 - (Process.myTid() shr 22),
                            1742715262,
                            false,
                            decodeName(0, 1, 0),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    readIndex = (method as Method).invoke(null, cursor) as Int
                    var second = MethodResolver.cached(-310638235)
                    if (second == null) {
                        second = MethodResolver.resolve(
                            3903 - View.MeasureSpec.getMode(0),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            (Process.myTid() shr 22) + 49,
                            -635350964,
                            false,
                            decodeName(0, 3, 0),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    writeIndex = (second as Method).invoke(null, cursor) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // The factor 32718 scales the seed char before the helper call. The result is an
                // Int and is not truncated at this point.
                val mixedSeed = seed[cursor.index % 4].code * 32718
                val keyChar = key[readIndex]
                try {
                    var method = MethodResolver.cached(468741255)
                    if (method == null) {
                        method = MethodResolver.resolve(
                            View.MeasureSpec.getMode(0) + 3164,
                            (25757 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                            101 - TextUtils.indexOf("", '0', 0, 0),
                            749548974,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(
                                Any::class.java,
                                Int::class.javaPrimitiveType!!,
                                Int::class.javaPrimitiveType!!
                            )
                        )
                    }
                    (method as Method).invoke(null, cursor, mixedSeed, keyChar.code)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val mixedWrite = seed[writeIndex].code * 32718
                val writeKeyChar = key[readIndex]
                val produced: Char
                try {
                    var method = MethodResolver.cached(-894969560)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val uptime = SystemClock.uptimeMillis()
                        method = MethodResolver.resolve(
                            (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 3846,
                            (1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toChar(),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 57,
                            -33914879,
                            false,
                            decodeName(0, 2, 0),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }
                    produced = (method as Method).invoke(null, mixedWrite, writeKeyChar.code) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                key[writeIndex] = produced
                val current = cursor.value
                // The cursor's current value is fed back into the seed. Later steps therefore
                // depend on every earlier char.
                seed[writeIndex] = current
                val index = cursor.index
                // The whole expression is XORed as a Long, but only its low 16 bits reach the
                // output. The intSeed and charSeed terms are first cut to 32 and 16 bits
                // respectively.
                val mixed = current.code.toLong() xor
                        textChars[index].code.toLong() xor
                        (longSeed xor 0x5fd43c657c255e6dL) xor
                        (intSeed.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                        (charSeed.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
                output[index] = mixed.toInt().toChar()
                // Advanced here, after the helpers have read cursor.index for this step.
                cursor.index = index + 1
            }
            return String(output)
        }

        // Rebuilds a reflected member name from the lookup table.
        private fun decodeName(shift: Int, base: Int, count: Short): String {
            val last = count * 4
            var position = 4 - shift * 2
            val table = nameTable
            var value = 106 - base
            val bytes = ByteArray(last + 1)
            var index = -1
            // A null table shifts the starting value and read position. However, the loop would
            // then fail with !! the first time it needs a table entry.
            if (table == null) {
                value += position
                position++
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Reading begins at 4 - shift * 2, so a shift above 2 starts at a negative index.
                val next = table!![position]
                position++
                value += next
            }
        }
    }
}
