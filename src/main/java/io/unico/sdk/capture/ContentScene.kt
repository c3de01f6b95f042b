/*
 * Turns a list of captured liveness media into a CapturePayload of Base64 file contents keyed by
 * strings decoded at run time. buildPayload walks the media in order and fills two
 * insertion-ordered maps and a best-shot string, reading each file through encodeFile. When a read
 * fails, encodeFile reports to the ErrorListener, runs the start callback and leaves an empty
 * entry, so the payload is still built. The companion object holds the decoder tables, seeds and
 * counters; its init block fills the tables before it decodes the legacy keys, and decodeString
 * and decryptChars read that shared state whenever a key is needed.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAbstractMedia

import java.io.File
import java.lang.reflect.Method
import java.util.LinkedHashMap

import kotlin.io.readBytes

/**
 * Holds the media to package, the listener for read failures and a start callback. The callback
 * runs when a file cannot be read and when an item is not a video.
 */
class ContentScene(
    private val mediaList: List<OzAbstractMedia>,
    private val errorListener: ErrorListener,
    private val start: () -> Unit
) {

    /**
     * Returns the best shot of the first item, one map of fields per video, and the signed-payload
     * map. Each file's bytes are read and encoded once per call.
     */
    fun buildPayload(): CapturePayload {
        // Stays empty unless item 0 is a video that has a best-shot path, or if that file cannot
        // be read.
        var bestShotRestuls = ""
        // Maps a per-video key to that video's fields; LinkedHashMap keeps the media order, and a
        // repeated key would replace the earlier entry.
        val freePromptVideos: MutableMap<String, MutableMap<String, String>> =
            LinkedHashMap()
        // Gets at most one entry: the signed payload, added only when signing is enabled.
        val servicePromptVideos: MutableMap<String, String> =
            LinkedHashMap()
        // The signed payload is generated once from the whole media list, not once per item.
        if (PayloadSettings.isSignedPayloadEnabled()) {
            stateB = (stateA + 59) % 128
            val token: String = decryptChars(intArrayOf(), false, "").intern()
            val signedPayload: String = OzLivenessSDK.generateSignedPayload(mediaList)
            servicePromptVideos.put(token, signedPayload)
        }
        // The counters are kept in 0..127 by the modulo, and their parity selects branches below
        // and in encodeFile.
        stateB = (stateA + 11) % 128
        // The index counts every media item, videos or not, so keys built from it can skip numbers
        // when non-video items sit between videos.
        mediaList.forEachIndexed { index, ozAbstractMedia ->
            when (ozAbstractMedia) {
                is OzAbstractMedia.OzVideo -> {
                    // Only a video in position 0 supplies the best shot; a best shot on any later
                    // video is ignored.
                    if (index == 0) {
                        val bestShotPath = ozAbstractMedia.bestShotPath
                        if (bestShotPath != null) {
                            val step = stateA + 103
                            stateB = step % 128
                            // Both branches store the same encoded best shot; with stateA even, as
                            // the counters keep it, 103 added to it is odd and the else branch
                            // runs.
                            if (step % 2 == 0) {
                                bestShotRestuls = encodeFile(bestShotPath)
                                20 / 0
                            } else {
                                bestShotRestuls = encodeFile(bestShotPath)
                            }
                        }
                    }
                    // Only the sign of the uptime is used, as part of the decoder's addend
                    // argument.
                    val uptime = SystemClock.elapsedRealtime()
                    // The decoded prefix gets the 1-based index appended, so the item at index 0
                    // gets the suffix "1" and the item at index 2 gets "3". Interning makes
                    // repeated keys share one String instance.
                    val freePromptVideoKey = decodeString(
                        -71 - Color.argb(0, 0, 0, 0),
                        TextUtils.lastIndexOf("", '0', 0) - 172622819,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toByte(),
                        (122 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toShort(),
                        -94273550 - Color.alpha(0)
                    ).intern() + (index + 1).toString()
                    // Holds the fields of one video, in the order they are inserted.
                    val freePromptVideoValues = LinkedHashMap<String, String>()
                    val freePromptVideoContentKey = decodeString(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 71,
                        View.MeasureSpec.getSize(0) - 172622820,
                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte(),
                        (120 - TextUtils.indexOf("", '0', 0, 0)).toShort(),
                        -94273550 - Drawable.resolveOpacity(0, 0)
                    ).intern()
                    // The video file is always encoded. A failed read stores "" here after the
                    // listener and the start callback have run.
                    freePromptVideoValues[freePromptVideoContentKey] =
                        encodeFile(ozAbstractMedia.videoPath)
                    // The lossless frame and the media file name are added only in signed mode, so
                    // unsigned payloads carry just the video content.
                    if (PayloadSettings.isSignedPayloadEnabled()) {
                        // A null lossless-frame path adds no entry at all, rather than an empty
                        // one.
                        val losslessFrame = ozAbstractMedia.losslessFramePath
                        if (losslessFrame != null) {
                            val losslessFrameKey = decryptChars(intArrayOf(), false, "").intern()
                            freePromptVideoValues[losslessFrameKey] =
                                encodeFile(losslessFrame)
                        }
                        // Only the signs of the scroll friction and the minimum volume reach the
                        // decoder arguments.
                        val friction = ViewConfiguration.getScrollFriction()
                        val minVolume = AudioTrack.getMinVolume()
                        val mediaFileNameKey = decodeString(
                            (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 69,
                            ImageFormat.getBitsPerPixel(0) - 172622815,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toByte(),
                            (-52 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toShort(),
                            Color.blue(0) - 94273557
                        ).intern()
                        // Stores only the file name from mediaFile, not its path, and does not
                        // read the file.
                        freePromptVideoValues[mediaFileNameKey] = ozAbstractMedia.mediaFile.name
                    }
                    // Stored under the prefix plus index key, so each video's map replaces any
                    // earlier map with an equal key.
                    freePromptVideos[freePromptVideoKey] = freePromptVideoValues
                }
                else -> {
                    // A non-video item adds nothing to the payload but triggers the start callback
                    // each time one is met.
                    start()
                }
            }
        }
        // The maps are passed on as they are, still in media order.
        return CapturePayload(bestShotRestuls, freePromptVideos, servicePromptVideos)
    }

    /**
     * Reads the whole file into memory and returns it as Base64. Any Throwable, including a
     * missing file or an out-of-memory error, is caught; it turns into an error report and an
     * empty result.
     */
    private fun encodeFile(path: String): String {
        val encoded: String
        try {
            encoded = encodeBase64(File(path).readBytes())
        } catch (e: Throwable) {
            // The failure is wrapped in a CaptureError with a detail built from two decoded
            // strings, so the listener receives the original cause.
            errorListener.onError(
                CaptureError(
                    e,
                    ErrorDetail(
                        decryptChars(intArrayOf(), false, "").intern(),
                        decryptChars(intArrayOf(), false, "").intern()
                    )
                )
            )
            // The start callback runs before the empty string comes back, so the caller keeps
            // building the payload after the error.
            start()
            return ""
        }
        // Puts stateA back in range from the odd stateB, keeping stateA even for the parity checks
        // in buildPayload.
        val step = stateB + 97
        stateA = step % 128
        // Never taken: stateA stays even and stateB stays odd.
        if (step % 2 != 0) {
            45 / 0
        }
        return encoded
    }

    /**
     * Shared decoder state: tables, seeds and branch counters. It lives once per process, and
     * every ContentScene instance reads and updates it.
     */
    companion object {
        // Same bits as 0x8ea91b35fd8da55e.
        private const val XOR_KEY = -0x7156e4ca02725aa2L

        /**
         * Source and integer used by buildKeyString; set by initNameTable.
         */
        private var scrambleKeyBytes: ByteArray? = null
        private var scrambleKeyInt: Int = 0
        /**
         * Byte table read by decodeString; when it is null, decodeString reads shortTable instead.
         */
        private var cipherBytes: ByteArray? = null
        /**
         * Mixed into the length lookups of decodeString after an XOR with XOR_KEY.
         */
        private var mixKey: Int = 0
        private var shortTable: ShortArray? = null
        private var seedB: Int = 0
        /**
         * Character table that decryptChars slices after transforming each character.
         */
        private var charTable: CharArray? = null
        private var seedA: Int = 0
        /**
         * counterA/counterB and stateA/stateB are kept in 0..127, and their parity selects
         * branches.
         */
        private var counterA: Int = 0
        private var counterB: Int = 0
        private var stateA: Int = 0
        private var stateB: Int = 0

        /**
         * The legacy keys are decoded once in the companion init; reading one before that init has
         * run throws, as with any lateinit.
         */
        lateinit var legacyPayloadKey: String

        lateinit var legacySignatureKey: String

        lateinit var legacyFileNameKey: String

        lateinit var legacyFrameKey: String

        lateinit var legacyBestShotKey: String

        lateinit var legacyVideoKey: String

        /**
         * The order matters: initNameTable and initTables must fill the tables and seeds before
         * any decodeString or decryptChars call reads them.
         */
        init {
            initNameTable()
            counterA = 0
            // Starts counterB odd and stateB odd, the parity the later branch checks depend on.
            counterB = 1
            stateA = 0
            stateB = 1
            initTables()
            legacyPayloadKey = decryptChars(intArrayOf(), false, "").intern()
            legacySignatureKey = decryptChars(intArrayOf(), false, "").intern()
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            // Built from fixed platform queries; only the signs of fraction and degrees enter the
            // arguments.
            legacyFileNameKey = decodeString(
                -68 - ExpandableListView.getPackedPositionGroup(0L),
                -172622816 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toByte(),
                (TextUtils.indexOf("", "", 0) - 52).toShort(),
                -94273557 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            ).intern()
            legacyFrameKey = decryptChars(intArrayOf(), false, "").intern()
            legacyBestShotKey = decryptChars(intArrayOf(), false, "").intern()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            legacyVideoKey = decodeString(
                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) - 70,
                android.os.Process.getGidForName("") - 172622819,
                (KeyEvent.getMaxKeyCode() shr 16).toByte(),
                ((if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) + 120).toShort(),
                -94273550 - TextUtils.getCapsMode("", 0, 0)
            ).intern()
            // Leaves stateA even (48, from 1 + 47), the parity that encodeFile and buildPayload
            // rely on.
            val step = stateB + 47
            stateA = step % 128
            // Never taken: stateA stays even and stateB stays odd.
            if (step % 2 != 0) {
                59 / 0
            }
        }

        /**
         * Fills the character and byte tables and the three seeds that the decoders read.
         */
        @JvmStatic
        fun initTables() {
            charTable = charArrayOf()
            seedA = -137910598
            mixKey = -41048814
            seedB = -132963035
            cipherBytes = byteArrayOf()
        }

        /**
         * Sets the source bytes and integer that buildKeyString and the cursor-advance lookup use.
         */
        @JvmStatic
        fun initNameTable() {
            scrambleKeyBytes = byteArrayOf()
            scrambleKeyInt = 243
        }

        // Decodes an obfuscated string from the byte or short table.
        private fun decodeString(
            lengthSeed: Int,
            start: Int,
            mask: Byte,
            addend: Short,
            stepSeed: Int
        ): String {
            // state carries the table position, the current and previous characters and the output
            // count through the decode.
            val state = DecodeState()
            val builder = StringBuilder()
            val key = mixKey
            val intClass: Class<*> = Int::class.java
            // The length comes from a method that is looked up by id and resolved on a cache miss,
            // then invoked with lengthSeed and mixKey. A result of -1 means the length must be
            // read from a table.
            var count: Int = try {
                val method = ReflectionCache.cached(1281306617) ?: ReflectionCache.resolve(
                    4379 - ImageFormat.getBitsPerPixel(0),
                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                    Drawable.resolveOpacity(0, 0) + 42,
                    2063759056,
                    false,
                    buildKeyString(25, 0, 0),
                    arrayOf<Class<*>>(intClass, intClass)
                )
                (method as Method).invoke(null, lengthSeed, key) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps any exception in InvocationTargetException, so the cause is
                // rethrown to surface the real failure.
                throw e.cause ?: e
            }
            val fromTable: Int
            if (count == -1) {
                counterB = (counterA + 95) % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            // In table mode every byte of cipherBytes is first passed through a reflected
            // one-argument transform.
            if (fromTable != 0) {
                var bytes = cipherBytes
                if (bytes != null) {
                    val step = counterB + 21
                    counterA = step % 128
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        val value = bytes[i].toInt()
                        decoded[i] = try {
                            val method = ReflectionCache.cached(-1334442143) ?: run {
                                val minVolume = AudioTrack.getMinVolume()
                                ReflectionCache.resolve(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 3846,
                                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                    ImageFormat.getBitsPerPixel(0) + 58,
                                    -2027200952,
                                    false,
                                    buildKeyString(22, 0, 0),
                                    arrayOf<Class<*>>(intClass)
                                )
                            }
                            (method as Method).invoke(null, value) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    bytes = decoded
                }
                // The length is read from cipherBytes at an index computed by the reflected method
                // from start and seedA, or else from shortTable at start plus the XOR-ed seedA.
                // Either value has the XOR-ed mixKey added and is narrowed to a byte or a short.
                if (bytes != null) {
                    val table = cipherBytes
                    val seed = seedA
                    val position: Int = try {
                        val method = ReflectionCache.cached(1281306617) ?: ReflectionCache.resolve(
                            4380 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            42 - Color.alpha(0),
                            2063759056,
                            false,
                            buildKeyString(25, 0, 0),
                            arrayOf<Class<*>>(intClass, intClass)
                        )
                        (method as Method).invoke(null, start, seed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    count = ((table!![position].toLong() xor XOR_KEY).toInt().toByte() +
                            (mixKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    count = ((shortTable!![start + (seedA.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (mixKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of 0 or less returns an empty string without touching the tables.
            if (count > 0) {
                // The read starts at the far end of the run and moves backwards, so the first
                // character's slot is start + count - 2 after the seed offset. For example, start
                // 10, count 4 and an offset of 0 give 12.
                val position = start + count - 2 + (seedA.toLong() xor XOR_KEY).toInt()
                val adjust: Int
                if (fromTable != 0) {
                    val step = counterA + 109
                    counterB = step % 128
                    adjust = if (step % 2 != 0) 1 else 0
                } else {
                    adjust = 0
                }
                // In table mode the parity of counterA + 109 can move the start one slot further.
                state.position = position + adjust
                val seed = seedB
                // A reflected method produces the first character into state.current. The builder
                // it returns gets that character appended before the loop starts.
                val result: Any? = try {
                    val method = ReflectionCache.cached(1283452354) ?: ReflectionCache.resolve(
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 1795,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 44,
                        2065872107,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, intClass, intClass, Any::class.java)
                    )
                    (method as Method).invoke(null, state, stepSeed, seed, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                // Builds an XOR-decoded copy of cipherBytes; the per-character reads below still
                // index cipherBytes itself.
                var bytes = cipherBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    var i = 0
                    while (i < size) {
                        val counter = counterB
                        counterA = (counter + 29) % 128
                        decoded[i] = (bytes[i].toLong() xor XOR_KEY).toInt().toByte()
                        i++
                        counterA = (counter + 65) % 128
                    }
                    bytes = decoded
                }
                // The later characters come from cipherBytes when it is set, and from shortTable
                // when it is not.
                val fromBytes = if (bytes != null) 1 else 0
                state.count = 1
                // Runs count - 1 times, because the first character is already in place.
                while (state.count < count) {
                    val step = counterB + 11
                    counterA = step % 128
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    if (fromBytes != 0) {
                        // Each character is the previous character plus ((table value + addend)
                        // XOR mask). For example, previous 'A' (65) with value + addend = 3 and
                        // mask 0 gives 68, 'D'.
                        val value = (cipherBytes!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        state.current =
                            (state.previous.code + ((value + addend).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current =
                            (state.previous.code + ((value + addend).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    // Characters are appended in decode order while position counts down through
                    // the table.
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // The builder holds the first character followed by the running-sum characters; empty
            // when the length was not positive.
            return builder.toString()
        }

        // Decodes an obfuscated string from the character table.
        private fun decryptChars(
            spec: IntArray,
            reverse: Boolean,
            flags: String?
        ): String {
            // A null flags string skips the mixing step entirely.
            val flagBytes = flags?.toByteArray(charset(""))
            val cursor = DecodeCursor()
            // spec gives the offset and length of the slice, then the amount subtracted from each
            // character and the rotation.
            val offset = spec[0]
            val length = spec[1]
            val delta = spec[2]
            val rotation = spec[3]
            var table = charTable
            val intClass: Class<*> = Int::class.java
            // Every character of charTable goes through a reflected transform before the slice is
            // copied; the shared table itself is not modified.
            if (table != null) {
                val size = table.size
                val decoded = CharArray(size)
                for (i in 0 until size) {
                    val code = table[i].code
                    decoded[i] = try {
                        val method = ReflectionCache.cached(432053339) ?: ReflectionCache.resolve(
                            1953 - TextUtils.indexOf("", "", 0, 0),
                            (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                            38 - TextUtils.getOffsetAfter("", 0),
                            782091634,
                            false,
                            buildKeyString(56, 0, 0),
                            arrayOf<Class<*>>(intClass)
                        )
                        (method as Method).invoke(null, code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = decoded
            }
            // The slice has to fit inside the table, or arraycopy throws
            // IndexOutOfBoundsException.
            var array = CharArray(length)
            System.arraycopy(table, offset, array, 0, length)

            // Mixing chains each character with the previous mixed character (carry). The flag
            // byte at the same index picks one of two reflected two-argument methods.
            if (flagBytes != null) {
                val step = counterB + 61
                var next = step % 128
                counterA = next
                val mixed: CharArray
                var carry: Char
                // The parity of counterB + 61 sets whether mixing starts at index 0 with carry 0
                // or at index 1 with carry 1.
                if (step % 2 != 0) {
                    mixed = CharArray(length)
                    cursor.index = 1
                    carry = '\u0001'
                } else {
                    mixed = CharArray(length)
                    cursor.index = 0
                    carry = '\u0000'
                }
                next += 45
                counterB = next % 128
                while (true) {
                    val index = cursor.index
                    if (index >= length) {
                        array = mixed
                        break
                    }
                    val current = array[index]
                    // Only a flag byte equal to 1 selects the first method; any other value
                    // selects the second.
                    if (flagBytes[index].toInt() == 1) {
                        mixed[index] = try {
                            val method = ReflectionCache.cached(1683182008) ?: run {
                                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val friction = ViewConfiguration.getScrollFriction()
                                ReflectionCache.resolve(
                                    3594 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                                    (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                                    56 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
                                    1393428625,
                                    false,
                                    buildKeyString(0, 0, 0),
                                    arrayOf<Class<*>>(intClass, intClass)
                                )
                            }
                            (method as Method).invoke(null, current.code, carry.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        mixed[index] = try {
                            val method = ReflectionCache.cached(1834798806) ?: ReflectionCache.resolve(
                                TextUtils.indexOf("", "") + 2261,
                                (26354 - View.resolveSize(0, 0)).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 37,
                                1510053887,
                                false,
                                buildKeyString(55, 0, 0),
                                arrayOf<Class<*>>(intClass, intClass)
                            )
                            (method as Method).invoke(null, current.code, carry.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Carry takes the newly mixed character, so each output depends on every mixed
                    // character before it.
                    carry = mixed[cursor.index]
                    try {
                        val method = ReflectionCache.cached(-889310967) ?: ReflectionCache.resolve(
                            3846 - Drawable.resolveOpacity(0, 0),
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            TextUtils.indexOf("", '0') + 58,
                            -39622624,
                            false,
                            buildKeyString((scrambleKeyInt and 0x3d).toByte().toInt(), 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                        // Advances the cursor.
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                val cArr = CharArray(length)
                System.arraycopy(array, 0, cArr, 0, length)
                val split = length - rotation
                System.arraycopy(cArr, 0, array, split, rotation)
                System.arraycopy(cArr, rotation, array, 0, split)
            }

            // In the odd-step branch the characters are copied back to front, so "abc" becomes
            // "cba".
            if (reverse) {
                val cArr = CharArray(length)
                cursor.index = 0
                while (true) {
                    var index = cursor.index
                    if (index >= length) {
                        break
                    }
                    val step = counterA + 57
                    counterB = step % 128
                    if (step % 2 == 0) {
                        cArr[index] = array[length + index]
                        index = index shr 1
                    } else {
                        cArr[index] = array[length - index - 1]
                        index++
                    }
                    cursor.index = index
                }
                array = cArr
            }

            // Subtracts delta from every character; with delta 3, 'd' becomes 'a'.
            if (delta > 0) {
                val step = counterA + 103
                counterB = step % 128
                cursor.index = 0
                while (true) {
                    var index = cursor.index
                    if (index >= length) {
                        break
                    }
                    array[index] = array[index] - delta
                    index++
                    cursor.index = index
                    counterB = (counterA + 95) % 128
                }
            }
            // Builds the result from the last transformed array, of exactly length characters.
            return String(array)
        }

        // Builds the name passed when a decoder method is loaded.
        private fun buildKeyString(base: Int, halfLength: Short, startIndex: Byte): String {
            // The first output byte is 122 - base; each later byte subtracts the next source byte
            // from the running value.
            var value = 122 - base
            // The result holds keyLength + 1 bytes. With halfLength 0, as in every call here, only
            // the first byte is written and no source byte is read.
            val keyLength = halfLength * 2
            val source = scrambleKeyBytes
            var sourceIndex = startIndex * 2 + 4

            val result = ByteArray(keyLength + 1)

            var targetIndex = 0

            // A null source lowers the start value by keyLength and skips one source index; with
            // keyLength 0 this changes nothing.
            if (source == null) {
                value += -keyLength
                sourceIndex++
            }

            while (true) {
                result[targetIndex] = value.toByte()
                // The bytes are masked with 0xff, so each becomes a character from 0 to 255
                // instead of being sign-extended.
                if (targetIndex == keyLength) {
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }

                targetIndex++
                value += -source!![sourceIndex]
                // Reading continues from startIndex * 2 + 4; a longer key needs that many bytes in
                // scrambleKeyBytes.
                sourceIndex++
            }
        }
    }
}
