/*
 * Encrypts and decrypts text payloads in GCM mode with a 128-bit tag, taking key and IV as UTF-8
 * strings and exchanging ciphertext as Base64. The public encrypt and decrypt methods check their
 * inputs, build a SecretKeySpec whose algorithm name comes from decodeXorString, and hand off to
 * encryptText or decryptPayload, which get the Cipher transformation name from decodeChars.
 * Throwables caught inside those two helpers go to the injected CipherErrorListener as a
 * CaptureError with a decoded code and message, and the caller receives an empty string. The
 * companion's decoders read static key fields and flow counters, and its init block sets these
 * keys before any decoding runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

/**
 * Holds no key material of its own; every call brings its own key and IV, so one instance can
 * serve different keys.
 */
class GcmPayloadCipher(
    errorListener: CipherErrorListener
) : PayloadCipher {

    /**
     * Receives each Throwable caught in decryptPayload or encryptText, which return an empty
     * string right after notifying it.
     */
    private val errorListener: CipherErrorListener = errorListener

    /**
     * Returns null when params is null; options is never read. Key and IV are taken as UTF-8
     * bytes, so a 16-character ASCII key gives 16 key bytes.
     */
    override fun decrypt(payload: ByteArray, options: CipherOptions?, params: CipherParams?): String? {
        if (params != null) {
            val keyData = params.key().toByteArray(Charsets.UTF_8)
            val algorithm = arrayOfNulls<Any>(1)
            // The decoder writes the key algorithm name into the single slot of algorithm, which
            // is cast to String on the next line, so the slot must be filled by then.
            decodeXorString(
                "", "", ExpandableListView.getPackedPositionGroup(0L) - 564105561,
                (54295 - KeyEvent.getDeadChar(0, 0)).toChar(), "\u0000\u0000\u0000\u0000", algorithm
            )
            // An empty key makes SecretKeySpec throw IllegalArgumentException here, outside any
            // catch, so it reaches the caller rather than the listener.
            val keySpec = SecretKeySpec(keyData, (algorithm[0] as String).intern())
            val ivData = params.iv().toByteArray(Charsets.UTF_8)
            return decryptPayload(payload, keySpec, ivData)
        }
        return null
    }

    /**
     * Returns null unless plainText and iv contain non-whitespace and key is non-empty. Only key
     * is checked for emptiness rather than blankness, so encrypt("a", " ", "x") proceeds while
     * encrypt("a", "k", " ") returns null.
     */
    override fun encrypt(plainText: String, key: String?, iv: String?): String? {
        if (!(plainText.isBlank()) && key != null && key.isNotEmpty() && iv != null && !(iv.isBlank())) {
            val keyData = key.toByteArray(Charsets.UTF_8)
            val algorithm = arrayOfNulls<Any>(1)
            // Fills algorithm[0] with the key algorithm name; the cast below fails if the slot
            // stays null.
            decodeXorString(
                "", "", -564105562 - TextUtils.lastIndexOf("", '0', 0),
                (54295 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(), "\u0000\u0000\u0000\u0000", algorithm
            )
            val keySpec = SecretKeySpec(keyData, (algorithm[0] as String).intern())
            // The IV length in bytes follows the UTF-8 encoding of iv, so non-ASCII characters add
            // more than one byte each.
            val ivData = iv.toByteArray(Charsets.UTF_8)
            return encryptText(plainText, keySpec, ivData)
        }

        return null
    }

    /**
     * payload holds Base64 text as bytes. It is decoded with flag 0 (Base64.DEFAULT), then
     * decrypted and authenticated, and the plaintext bytes are read back as UTF-8.
     */
    private fun decryptPayload(payload: ByteArray, keySpec: SecretKeySpec, iv: ByteArray): String {
        val result: String
        try {
            val transformation = arrayOfNulls<Any>(1)
            decodeChars(
                "",
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 123,
                18 - signOf(ViewConfiguration.getZoomControlsTimeout()),
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 16,
                false,
                transformation
            )
            // An unknown transformation makes getInstance throw, and that lands in the catch below
            // like any other Throwable.
            val instance = Cipher.getInstance((transformation[0] as String).intern())

            // Mode 2 is Cipher.DECRYPT_MODE. The 128 is the tag length in bits and must match the
            // length used when encrypting; encryptText also uses 128.
            instance.init(
                2,
                keySpec,
                GCMParameterSpec(
                    128,
                    iv
                )
            )

            // doFinal verifies the tag, so a changed payload or a wrong key or IV throws
            // AEADBadTagException, and malformed Base64 makes Base64.decode throw
            // IllegalArgumentException; both reach the catch.
            result = String(
                instance.doFinal(Base64.decode(payload, 0)),
                Charsets.UTF_8
            )
        } catch (e: Throwable) {
            // Every Throwable, including ones from the decoders inside the try, becomes a
            // CaptureError. Returning "" means a failed decrypt and an empty plaintext look alike
            // except through the listener.
            val listener = errorListener
            val codeResult = arrayOfNulls<Any>(1)
            decodeChars(
                "", 137 - Color.red(0), 16 - Color.blue(0),
                signOf(Process.getElapsedCpuTime()), true, codeResult
            )
            val code = (codeResult[0] as String).intern()
            val messageResult = arrayOfNulls<Any>(1)
            decodeXorString(
                "", "", (Process.getThreadPriority(0) + 20) shr 6,
                TextUtils.getOffsetAfter("", 0).toChar(), "\u0000\u0000\u0000\u0000", messageResult
            )
            val message = (messageResult[0] as String).intern()
            listener.onError(CaptureError(e, ErrorDetail(code, message)))
            return ""
        }

        // Runs only on success and does not affect the returned text; with cipherFlowCounter at
        // 114 after class init, cipherFlowResult becomes (114 + 61) % 128 = 47.
        cipherFlowResult = (cipherFlowCounter + 61) % 128
        return result
    }

    /**
     * Mirrors decryptPayload: on success it returns Base64 ciphertext, and on any caught Throwable
     * it notifies errorListener and returns the still-empty result.
     */
    private fun encryptText(plainText: String, keySpec: SecretKeySpec, iv: ByteArray): String {
        var result = ""
        val encoded: String
        try {
            val transformation = arrayOfNulls<Any>(1)
            decodeChars(
                "",
                AndroidCharacter.getMirror('0').code + 75,
                signOf(SystemClock.uptimeMillis()) + 16,
                View.MeasureSpec.getMode(0) + 16,
                false,
                transformation
            )
            val instance = Cipher.getInstance((transformation[0] as String).intern())
            // Mode 1 is Cipher.ENCRYPT_MODE. In GCM, doFinal appends the 16-byte tag, so n
            // plaintext bytes become n + 16 bytes before Base64; flag 0 (DEFAULT) wraps lines at
            // 76 characters and adds a trailing newline.
            instance.init(1, keySpec, GCMParameterSpec(128, iv))
            val bytes = plainText.toByteArray(Charsets.UTF_8)
            encoded = Base64.encodeToString(instance.doFinal(bytes), 0)
        } catch (e: Throwable) {
            // Failure path: result is still "" here, so that is what the caller gets after the
            // listener is told.
            val listener = errorListener
            val codeResult = arrayOfNulls<Any>(1)
            decodeChars(
                "", 136 - KeyEvent.getModifierMetaStateMask().toByte(),
                15 - TextUtils.indexOf("", '0'), 1 - Color.blue(0), true, codeResult
            )
            val code = (codeResult[0] as String).intern()
            val messageResult = arrayOfNulls<Any>(1)
            decodeXorString(
                "", "", 1 - signOf(SystemClock.uptimeMillis()),
                (-16777216 - Color.rgb(0, 0, 0)).toChar(), "\u0000\u0000\u0000\u0000", messageResult
            )
            val message = (messageResult[0] as String).intern()
            listener.onError(CaptureError(e, ErrorDetail(code, message)))
            cipherFlowResult = (cipherFlowCounter + 35) % 128
            return result
        }

        // These counter updates do not touch the ciphertext; starting from cipherFlowResult 1, the
        // counter becomes 24 and the result 59.
        cipherFlowCounter = (cipherFlowResult + 23) % 128
        result = encoded
        cipherFlowResult = (cipherFlowCounter + 35) % 128
        return result
    }

    /**
     * Static state shared by all instances; the fields are plain vars with no synchronization, and
     * each decode call both reads and writes flowCounter and flowResult.
     */
    companion object {
        /**
         * Byte table that lookupName steps through after writing its first byte; init() sets it to
         * an empty array.
         */
        private var keyBytes: ByteArray? = null

        /**
         * Set to 156 by init(). decodeXorString uses only the bits under 0x70, and 156 and 0x70
         * gives 16.
         */
        private var keySeed: Int = 0

        /**
         * Passed as the second Int argument to the per-character transform in decodeChars.
         */
        private var decodeKeyD: Int = 0

        /**
         * Like decodeKeyE and xorKeyChar, this value is XORed with 0x5fd43c657c255e6d inside
         * decodeXorString before it mixes into each output char.
         */
        private var xorKeyLong: Long = 0L

        private var xorKeyChar: Char = '\u0000'

        private var decodeKeyE: Int = 0

        // Counters that only steer the control flow of the decoders
        private var flowCounter: Int = 0

        private var flowResult: Int = 0

        /**
         * Written only in the cipher methods and the init block; no result depends on it.
         */
        private var cipherFlowCounter: Int = 0

        private var cipherFlowResult: Int = 0

        @Deprecated("")
        @JvmField
        var legacyErrorMessage: String

        @Deprecated("")
        @JvmField
        var legacyErrorDescription: String

        @Deprecated("")
        @JvmField
        var legacyErrorCode: String

        @Deprecated("")
        @JvmField
        var legacyTransformation: String

        @Deprecated("")
        private val legacyKeyAlgorithm: String

        /**
         * init() and initXorKeys() must run before the decode calls below, because the decoders
         * read keyBytes, keySeed and the XOR keys.
         */
        init {
            keySeed = 0
            init()
            flowCounter = 0
            flowResult = 1
            cipherFlowCounter = 0
            cipherFlowResult = 1
            initXorKeys()

            val messageResult = arrayOfNulls<Any>(1)
            decodeXorString(
                "", "", TextUtils.indexOf("", ""),
                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                "\u0000\u0000\u0000\u0000", messageResult
            )
            legacyErrorMessage = (messageResult[0] as String).intern()

            val descriptionResult = arrayOfNulls<Any>(1)
            decodeXorString(
                "", "", 1 - signOf(AudioTrack.getMaxVolume()),
                ExpandableListView.getPackedPositionType(0L).toChar(),
                "\u0000\u0000\u0000\u0000", descriptionResult
            )
            legacyErrorDescription = (descriptionResult[0] as String).intern()

            val codeResult = arrayOfNulls<Any>(1)
            decodeChars(
                "", (ViewConfiguration.getPressedStateDuration() shr 16) + 137,
                16 - KeyEvent.getDeadChar(0, 0), View.getDefaultSize(0, 0) + 1, true, codeResult
            )
            legacyErrorCode = (codeResult[0] as String).intern()

            val transformationResult = arrayOfNulls<Any>(1)
            decodeChars(
                "", 123 - Color.blue(0), TextUtils.indexOf("", '0', 0, 0) + 18,
                (ViewConfiguration.getPressedStateDuration() shr 16) + 16, false, transformationResult
            )
            legacyTransformation = (transformationResult[0] as String).intern()

            val algorithmResult = arrayOfNulls<Any>(1)
            decodeXorString(
                "", "", -564105560 - signOf(SystemClock.elapsedRealtimeNanos()),
                (KeyEvent.getModifierMetaStateMask().toByte() + 54296).toChar(),
                "\u0000\u0000\u0000\u0000", algorithmResult
            )
            legacyKeyAlgorithm = (algorithmResult[0] as String).intern()

            // cipherFlowResult was set to 1 above and no decoder touches it, so branch is 114:
            // cipherFlowCounter becomes 114 and the odd branch is not taken.
            val branch = cipherFlowResult + 113
            cipherFlowCounter = branch % 128
            if (branch % 2 != 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val trap = 32 / 0
            }
        }

        /**
         * Public and static, so calling it again after class init changes the inputs of every
         * later decode.
         */
        @JvmStatic
        fun init() {
            keyBytes = ByteArray(0)
            keySeed = 156
        }

        /**
         * Sets the three XOR keys and decodeKeyD that decodeXorString and decodeChars read on
         * every call.
         */
        @JvmStatic
        fun initXorKeys() {
            decodeKeyD = -1739470485
            xorKeyLong = 6905210535238000237L
            decodeKeyE = 2082823789
            xorKeyChar = '\u2ca9'
        }

        /**
         * Maps a Long to -1, 0 or 1 by its sign.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * NaN fails both comparisons, so it maps to -1, just like a negative value.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        // Shifts each char, maps it through a reflectively loaded method, then optionally rotates and reverses
        private fun decodeChars(
            encoded: String,
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            result: Array<Any?>
        ) {
            // The loop is bounded by length, not by encoded's size, so encoded must hold at least
            // length chars.
            val source = encoded.toCharArray()
            val latitude = DecodeState()
            var decoded = CharArray(length)
            latitude.index = 0
            while (latitude.index < length) {
                val position = latitude.index
                flowResult = (flowCounter + 41) % 128
                latitude.current = source[position]
                // Each char is first offset by offset; for example, offset 123 and char code 5
                // give 128, before the reflective call replaces it using decodeKeyD.
                val shifted = (offset + latitude.current.code).toChar()
                decoded[position] = shifted
                val transformKey = decodeKeyD
                val transformed = try {
                    val method = MethodCache.cached(-249410985) ?: MethodCache.load(
                        3394 - Color.alpha(0),
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                        47 - signOf(SystemClock.elapsedRealtime()),
                        -964750466,
                        false,
                        lookupName(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                    (method as Method).invoke(null, shifted.code, transformKey) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions in InvocationTargetException, so the cause is
                    // rethrown to surface the real error.
                    throw e.cause ?: e
                }
                decoded[position] = transformed
                try {
                    // Nothing else in this loop changes latitude.index, so the loop relies on this
                    // call to move it forward.
                    val method = MethodCache.cached(-1029501799) ?: MethodCache.load(
                        5611 - TextUtils.indexOf("", "", 0),
                        (53195 - TextUtils.lastIndexOf("", '0')).toChar(),
                        41 - (ViewConfiguration.getEdgeSlop() shr 16),
                        -167881296,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                    (method as Method).invoke(null, latitude, latitude)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                flowResult = (flowCounter + 41) % 128
            }
            // Rotates left by rotation: for "ABCD" with rotation 1, copy[0] goes to the end and
            // copy[1..3] to the front, giving "BCDA". A rotation larger than length makes
            // arraycopy throw.
            if (rotation > 0) {
                latitude.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                val tail = latitude.shift
                System.arraycopy(copy, 0, decoded, length - tail, tail)
                val head = latitude.shift
                System.arraycopy(copy, head, decoded, 0, length - head)
            }
            // The even branch mirrors positions with decoded[length - position - 1], so "BCDA"
            // becomes "ADCB". Which branch runs on each step depends on flowResult's parity.
            if (reverse) {
                val branch = flowCounter + 5
                flowResult = branch % 128
                val reversed = CharArray(length)
                if (branch % 2 == 0) {
                    latitude.index = 1
                } else {
                    latitude.index = 0
                }
                while (latitude.index < length) {
                    val position = latitude.index
                    val check = flowResult + 49
                    flowCounter = check % 128
                    if (check % 2 != 0) {
                        reversed[position] = decoded[(length shr position) % 0]
                        try {
                            val method = MethodCache.cached(-1029501799) ?: MethodCache.load(
                                5612 - signOf(SystemClock.uptimeMillis()),
                                (TextUtils.getOffsetBefore("", 0) + 53196).toChar(),
                                TextUtils.indexOf("", '0') + 42,
                                -167881296,
                                false,
                                "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                            (method as Method).invoke(null, latitude, latitude)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        reversed[position] = decoded[length - position - 1]
                        try {
                            val method = MethodCache.cached(-1029501799) ?: MethodCache.load(
                                signOf(ViewConfiguration.getScrollFriction()) + 5610,
                                (53196 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                                signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 41,
                                -167881296,
                                false,
                                "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                            (method as Method).invoke(null, latitude, latitude)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                decoded = reversed
            }

            // Stores the decoded text in the one-slot result array, which callers read and intern.
            result[0] = String(decoded)
        }

        // XORs the data chars against a key stream driven by reflectively loaded methods
        private fun decodeXorString(
            keyText: String,
            dataText: String,
            shift: Int,
            mask: Char,
            tableText: String,
            result: Array<Any?>
        ) {
            // keyChars[0] and tableChars[2] are written before the loop, so keyText needs at least
            // one char and tableText at least three; every call here passes a four-char table.
            val table = tableText.toCharArray()
            flowResult = (flowCounter + 101) % 128
            val data = dataText.toCharArray()
            val key = keyText.toCharArray()
            flowResult = (flowCounter + 95) % 128
            val state = StreamState()
            val keyChars = key.copyOf()
            val tableChars = table.copyOf()
            keyChars[0] = (keyChars[0].code xor mask.code).toChar()
            // shift is cut to a Char, keeping only its low 16 bits, and the sum also wraps at 16
            // bits.
            tableChars[2] = (tableChars[2].code + shift.toChar().code).toChar()
            val output = CharArray(data.size)
            state.index = 0
            // Output has exactly as many chars as dataText. If dataText is empty, the loop never
            // runs and no reflective method is loaded.
            while (state.index < data.size) {
                val tableIndex = try {
                    val method = MethodCache.cached(1350754391) ?: MethodCache.load(
                        View.MeasureSpec.getSize(0) + 3952,
                        (signOf(AudioTrack.getMaxVolume()) - 1).toChar(),
                        42 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        1742715262,
                        false,
                        lookupName((keySeed and 0x70).toByte().toInt(), 0, 0),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    val method = MethodCache.cached(-310638235) ?: MethodCache.load(
                        TextUtils.getOffsetBefore("", 0) + 3903,
                        Color.green(0).toChar(),
                        49 - (ViewConfiguration.getTapTimeout() shr 16),
                        -635350964,
                        false,
                        lookupName(18, 0, 0),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // state.index % 4 means only the first four key chars feed mixed, so keyText needs
                // four chars once data has four or more. The product is an Int; for example, char
                // code 2 gives 65436.
                val mixed = keyChars[state.index % 4].code * 32718
                val tableChar = tableChars[tableIndex]
                try {
                    val method = MethodCache.cached(468741255) ?: MethodCache.load(
                        (Process.myTid() shr 22) + 3164,
                        (TextUtils.indexOf("", '0', 0) + 25758).toChar(),
                        102 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        749548974,
                        false,
                        lookupName(15, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                    )
                    (method as Method).invoke(null, state, mixed, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // keyIndex comes from the reflective call above, so the key and table slots that
                // get rewritten are chosen by that method, not by the loop position.
                val product = keyChars[keyIndex].code * 32718
                val currentTableChar = tableChars[tableIndex]
                val replacement = try {
                    val method = MethodCache.cached(-894969560) ?: MethodCache.load(
                        3846 - ExpandableListView.getPackedPositionType(0L),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                        57 - Gravity.getAbsoluteGravity(0, 0),
                        -33914879,
                        false,
                        lookupName(17, 0, 0),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                    (method as Method).invoke(null, product, currentTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                tableChars[keyIndex] = replacement
                // The key stream feeds on itself: the value just produced by the reflective calls
                // replaces the key char it came from, changing later positions.
                keyChars[keyIndex] = state.value
                val current = state.value
                val position = state.index
                // Each output char is state.value XOR the data char, XOR three key terms recovered
                // from the companion constants. Only the low 16 bits survive the toChar on the
                // next line.
                val value = (current.code xor data[position].code).toLong() xor
                        (xorKeyLong xor 0x5fd43c657c255e6dL) xor
                        (decodeKeyE.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                        (xorKeyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
                output[position] = value.toInt().toChar()
                state.index = position + 1
                // Updates the flow counters only; the output does not depend on them.
                flowCounter = (flowResult + 15) % 128
            }
            result[0] = String(output)
        }

        // Builds a name for the method lookups from the key bytes
        private fun lookupName(i: Int, s: Short, i1: Int): String {
            val table = keyBytes
            // Every call here passes s = 0, so length is 1 and the loop writes one byte, 121 - i,
            // and returns before table is read; for example, i = 18 gives byte 103.
            val length = s * 3 + 1
            var value = 121 - i
            var position = 3 - i1 * 2
            val bytes = ByteArray(length)
            // When keyBytes is null, the start value becomes length + position, which is 1 + 3 = 4
            // for i1 = 0.
            if (table == null) {
                value = length + position
            }
            var written = 0
            while (true) {
                position++
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to the char with the same unsigned code, so the
                    // name has exactly length chars.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Reached only when length exceeds 1. It reads table at index 4 onward for i1 = 0,
                // so an empty or too-short keyBytes throws.
                value += table!![position]
                written = next
            }
        }
    }
}
