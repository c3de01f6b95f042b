/*
 * Produces signed request payloads and rebuilds the private key used to sign them. signRequest
 * builds four key-value pairs from strings decoded at run time, the user id that dispatchUserId
 * resolves, and credentialValue, then passes the map and the key from loadPrivateKey to
 * ABFlagsCameraConfiguration.sign. loadPrivateKey takes encoded key text from the CredentialStore,
 * or from a decoded prefix plus the native key part. It Base64-decodes that text, strips markers
 * and a regex pattern, and decodes again into PKCS#8 bytes. The companion holds decoding state
 * shared by every instance (character table, name bytes, seeds and step counters), and its init
 * block must fill that state before any string is decoded.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.core.NativeLibWrapper
import io.unico.liveness.sdk.network.OzConnection
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import kotlin.text.Charsets
import kotlin.text.Regex

/**
 * isThere defaults to the NativeLibWrapper object and supplies the native key part. validator is
 * the source of both the stored credential and the connection that resolveUserId reads.
 */
internal class ABFlagsPodiumRules(
    private val isThere: NativeLibWrapper = NativeLibWrapper,
    private val validator: CredentialStore,
    private val cameraConfiguration: ABFlagsCameraConfiguration,
) {

    /**
     * keyPart is called at most once, on the first read from readKeyMaterial; later reads reuse
     * the cached string.
     */
    private val keyMaterial: String by lazy { isThere.keyPart() }

    /**
     * Returns true only when both CredentialStore.dispatch and validator.storedValue give non-null
     * results; otherwise it returns false.
     */
    fun hasCredentials(): Boolean {
        var result = false
        val store = validator
        // When dispatch yields null, storedValue is never consulted and result stays false.
        if (CredentialStore.dispatch(arrayOf(store), 788267544, -788267543, System.identityHashCode(store)) as String? != null) {
            // The counters are taken modulo 128, so they stay within 0..127; for example, callStep
            // 1 gives callCounter (1 + 75) % 128 = 76.
            callCounter = (callStep + 75) % 128
            if (validator.storedValue() != null) {
                result = true
            }
        }
        callStep = (callCounter + 83) % 128
        return result
    }

    /**
     * The four pairs go into mapOf in order, and insertion order is kept. If two decoded keys were
     * equal, the later pair's value would replace the earlier one and the map would hold fewer
     * than four entries.
     */
    fun signRequest(payload: String): String {
        callCounter = (callStep + 11) % 128
        val firstKey = decodeTable(true, intArrayOf(), null).intern()
        val firstPair = firstKey to decodeTable(true, intArrayOf(), "").intern()
        // Any long-press timeout below 65536 shifts to 0, so the seed char is 56199.
        // zoomTimeoutSign adds -1, 0 or 1, which gives a key shift of -721980259, -721980260 or
        // -721980261.
        val secondKey = decodeStream(
            "", "",
            ((ViewConfiguration.getLongPressTimeout() shr 16) + 56199).toChar(), "",
            -721980260 - zoomTimeoutSign()
        ).intern()
        val secondPair = secondKey to decodeTable(false, intArrayOf(), "").intern()
        // Only the sign of the minimum volume is used: -1, 0 or 1 is added to 2110024418.
        val minVolume = AudioTrack.getMinVolume()
        // The value of the third pair is the resolved user id, which may be null when there is no
        // connection or no token.
        val thirdPair = decodeStream(
            "", "",
            (ExpandableListView.getPackedPositionGroup(0L) + 31739).toChar(), "",
            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 2110024418
        ).intern() to dispatchUserId(arrayOf(this), 1570615317, -1570615317, System.identityHashCode(this)) as String?
        val fourthKey = decodeStream(
            "", "",
            ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 58650).toChar(), "",
            1880240125 - TextUtils.getCapsMode("", 0, 0)
        ).intern()
        // The fourth value comes from credentialValue: the stored credential when one exists,
        // otherwise a decoded fallback string.
        val signed = ABFlagsCameraConfiguration.sign(
            payload,
            mapOf(firstPair, secondPair, thirdPair, fourthKey to credentialValue()),
            loadPrivateKey()
        )
        callCounter = (callStep + 21) % 128
        return signed
    }

    /**
     * Reduces the zoom controls timeout to its sign (-1, 0 or 1), so that only the sign feeds the
     * key shift in signRequest.
     */
    private fun zoomTimeoutSign(): Int {
        val timeout = ViewConfiguration.getZoomControlsTimeout()
        return if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1
    }

    /**
     * Throws IllegalArgumentException from Base64.decode when the text is not valid Base64.
     * KeyFactory.generatePrivate throws InvalidKeySpecException when the bytes are not a PKCS#8
     * key for the decoded algorithm.
     */
    private fun loadPrivateKey(): PrivateKey {
        val store = validator
        var encoded = CredentialStore.dispatch(arrayOf(store), 788267544, -788267543, System.identityHashCode(store)) as String?
        if (hasCredentials()) {
            callStep = (callCounter + 27) % 128
        } else {
            val scale = TypedValue.complexToFloat(0)
            val prefix = decodeStream(
                "", "",
                (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1).toChar(), "",
                (android.os.Process.getThreadPriority(0) + 20) shr 6
            ).intern()
            // trimIndent removes the common leading indentation and any blank first and last lines
            // from the joined prefix and key material before decoding.
            encoded = (prefix + readKeyMaterial()).trimIndent()
        }
        // Flag 0 is Base64.DEFAULT, so line breaks in the encoded text are accepted.
        val decodedBytes = Base64.decode(encoded, 0)
        // The first decode yields text, not key bytes; the key bytes are the second Base64 layer
        // inside it.
        val decodedString = String(decodedBytes, Charsets.UTF_8)
        val scale = TypedValue.complexToFloat(0)
        val marker = decodeStream(
            "", "",
            (51472 - ExpandableListView.getPackedPositionChild(0L)).toChar(), "",
            -35804531 + (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1)
        ).intern()
        // Two fixed decoded strings are removed in turn, so that only the Base64 body of the key
        // is left.
        val withoutMarker = decodedString.replace(marker, "")
        val contents = withoutMarker.replace(decodeTable(true, intArrayOf(), "").intern(), "")
        val pattern = decodeTable(false, intArrayOf(), "").intern()
        // The decoded pattern is applied as a regular expression and every match is deleted before
        // the second decode.
        val keySpec = Base64.decode(Regex(pattern).replace(contents, ""), 0)
        val keySpecPKCS8 = PKCS8EncodedKeySpec(keySpec)
        // The algorithm name given to KeyFactory is itself a decoded string.
        val keyFactory = KeyFactory.getInstance(decodeTable(true, intArrayOf(), "").intern())
        return keyFactory.generatePrivate(keySpecPKCS8)
    }

    /**
     * The first call here triggers the lazy keyPart lookup; the counters step around it as in the
     * other methods.
     */
    private fun readKeyMaterial(): String {
        callStep = (callCounter + 29) % 128
        val value = keyMaterial
        val step = callStep + 23
        callCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    private fun userId(): String? =
        dispatchUserId(arrayOf(this), 1570615317, -1570615317, System.identityHashCode(this)) as String?

    private fun credentialValue(): String? {
        // As in the other methods, callCounter is advanced from callStep before the credential
        // check.
        val step = callStep + 59
        callCounter = step % 128
        if (step % 2 != 0) {
            hasCredentials()
            throw NullPointerException()
        }
        // A stored credential takes precedence over the decoded default returned below.
        if (hasCredentials()) {
            callStep = (callCounter + 3) % 128
            return validator.storedValue()
        }
        // Used only when no stored credential is available.
        return decodeTable(false, intArrayOf(), "").intern()
    }

    /**
     * Everything here is static and shared across instances. The counters and tables are plain
     * vars with no locking, so calls on different threads interleave their updates.
     */
    companion object {
        /**
         * Used by decodeStream to unmask seedLong, seedInt and seedChar before they are mixed into
         * each output char.
         */
        private const val XOR_MASK = -0x5f28cf7823b27102L

        /**
         * nameBytes and nameKey are set by initNameBytes. decodeName reads nameBytes as a table of
         * deltas.
         */
        private var nameBytes: ByteArray? = null
        private var nameKey = 0
        private var seedChar = '\u0000'
        private var seedInt = 0
        private var seedLong = 0L
        /**
         * table is the character source for decodeTable; seedChar, seedInt and seedLong feed
         * decodeStream.
         */
        private var table: CharArray? = null

        // Bookkeeping counters stepped alongside the decoding work
        private var decodeCounter = 0
        /**
         * decodeStep is set to 1 in init and not changed by the shown code, so every parity test
         * that reads it takes the same branch.
         */
        private var decodeStep = 0
        private var callCounter = 0
        private var callStep = 0

        /**
         * These four strings are decoded once, while the class initializes.
         */
        private val PREFIX: String
        private val FORWARD_TEXT: String
        private val REVERSED_TEXT: String
        private val REMOVED_MARKER: String

        /**
         * initNameBytes and initTables run before any decode call because decodeName, decodeTable
         * and decodeStream read the arrays and seeds they set.
         */
        init {
            initNameBytes()
            decodeCounter = 0
            decodeStep = 1
            callCounter = 0
            callStep = 1
            initTables()
            // Only the sign of the converted degrees is used, becoming a seed char with code -1, 0
            // or 1.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            // TextUtils.indexOf returns -1 when the char is not found in the empty string, so the
            // key shift is -1 - (-1) = 0.
            PREFIX = decodeStream(
                "", "",
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(), "",
                -1 - TextUtils.indexOf("", '0')
            ).intern()
            FORWARD_TEXT = decodeTable(false, intArrayOf(), "").intern()
            REVERSED_TEXT = decodeTable(true, intArrayOf(), "").intern()
            // Color.argb with all components 0 packs to 0, so the seed char is 51473.
            val markerSeed = (51473 - Color.argb(0, 0, 0, 0)).toChar()
            val degreesAgain = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            REMOVED_MARKER = decodeStream(
                "", "", markerSeed, "",
                (if (degreesAgain > 0.0) 1 else if (degreesAgain == 0.0) 0 else -1) - 35804531
            ).intern()
            // callStep is advanced last, once all the constants have been decoded.
            callStep = (callCounter + 47) % 128
        }

        /**
         * The three int arguments are ignored; only args goes on to resolveUserId.
         */
        @JvmStatic
        fun dispatchUserId(args: Array<Any?>, first: Int, second: Int, third: Int): Any? = resolveUserId(args)

        /**
         * Resets the character table and the three seeds that decodeTable and decodeStream read.
         */
        @JvmStatic
        fun initTables() {
            table = charArrayOf()
            seedLong = -6856958547573502210L
            seedInt = -598896898
            seedChar = '\u57cc'
        }

        /**
         * Resets the byte table and key that decodeName reads.
         */
        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameKey = 12
        }

        /**
         * args[0] must be an ABFlagsPodiumRules instance, otherwise the cast throws
         * ClassCastException. The connection's userId is preferred, and the token value is the
         * fallback when userId is null.
         */
        private fun resolveUserId(args: Array<Any?>): Any? {
            val connection: OzConnection? = (args[0] as ABFlagsPodiumRules).validator.connection(ConnectionType.DEFAULT)
            var userId: String? = connection?.userId
            // With no connection the result is null; with a connection but no token, the safe call
            // also yields null.
            if (userId == null) {
                if (connection != null) {
                    val step = callCounter + 27
                    callStep = step % 128
                    val parity = step % 2
                    val token = connection.token
                    if (parity == 0) {
                        97 / 0
                        userId = token?.value()
                    } else {
                        userId = token?.value()
                    }
                } else {
                    userId = null
                }
            }
            // callCounter is updated on every path, including the null ones.
            callCounter = (callStep + 61) % 128
            return userId
        }

        // Reflective calls surface the underlying failure instead of the reflection wrapper
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        // Rebuilds an obfuscated string from the shared character table
        private fun decodeTable(reverse: Boolean, params: IntArray, mask: String?): String {
            val maskBytes = mask?.toByteArray(Charset.forName(""))
            val cursor = Cursor()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val intClass = Int::class.javaPrimitiveType
            val current = table
            var source: CharArray? = current
            // Each table char passes through a reflected one-int method, which is looked up once
            // and then reused from MethodCache.
            if (current != null) {
                val decoded = CharArray(current.size)
                for (i in current.indices) {
                    val original = current[i]
                    decoded[i] = unwrapping {
                        var method = MethodCache.find(-1725199573)
                        if (method == null) {
                            method = MethodCache.load(
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                                53 - TextUtils.getCapsMode("", 0, 0),
                                TextUtils.lastIndexOf("", '0', 0) + 1738,
                                741244019, false, decodeName(0, 0, 0x36), arrayOf<Class<*>?>(intClass)
                            )
                        }
                        (method as Method).invoke(null, original.code) as Char
                    }
                }
                source = decoded
            }
            var chars = CharArray(length)
            // Throws IndexOutOfBoundsException when start + length exceeds the table size or
            // either value is negative.
            System.arraycopy(source, start, chars, 0, length)
            // In the masked pass, each output char depends on the char before it through previous.
            if (maskBytes != null) {
                val result = CharArray(length)
                cursor.position = 0
                decodeCounter = (decodeStep + 7) % 128
                var previous = '\u0000'
                while (true) {
                    val position = cursor.position
                    if (position >= length) {
                        chars = result
                        break
                    }
                    // A mask byte of 1 selects the two-int method keyed 1518941513; any other
                    // value selects the one keyed -950230825.
                    if (maskBytes[position].toInt() == 1) {
                        val step = decodeStep + 13
                        decodeCounter = step % 128
                        if (step % 2 != 0) {
                            val original = chars[position]
                            result[position] = unwrapping {
                                var method = MethodCache.find(1518941513)
                                if (method == null) {
                                    method = MethodCache.load(
                                        (Color.rgb(0, 0, 0) + 16777216).toChar(),
                                        34 - (ViewConfiguration.getEdgeSlop() shr 16),
                                        2718 - TextUtils.getOffsetBefore("", 0),
                                        -275987951, false, decodeName(0, 0, 0), arrayOf<Class<*>?>(intClass, intClass)
                                    )
                                }
                                (method as Method).invoke(null, original.code, previous.code) as Char
                            }
                            54 / 0
                        } else {
                            val original = chars[position]
                            result[position] = unwrapping {
                                var method = MethodCache.find(1518941513)
                                if (method == null) {
                                    method = MethodCache.load(
                                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                                        34 - Color.blue(0),
                                        TextUtils.indexOf("", '0', 0, 0) + 2719,
                                        -275987951, false, decodeName(0, 0, 0), arrayOf<Class<*>?>(intClass, intClass)
                                    )
                                }
                                (method as Method).invoke(null, original.code, previous.code) as Char
                            }
                        }
                    } else {
                        val original = chars[position]
                        result[position] = unwrapping {
                            var method = MethodCache.find(-950230825)
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val volumeSeed = ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 7890).toChar()
                                val keySeed = KeyEvent.normalizeMetaState(0) + 34
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                method = MethodCache.load(
                                    volumeSeed, keySeed,
                                    (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 183,
                                    1918457743, false, "", arrayOf<Class<*>?>(intClass, intClass)
                                )
                            }
                            (method as Method).invoke(null, original.code, previous.code) as Char
                        }
                    }
                    // previous is read before the cursor moves. Nothing else in the loop changes
                    // cursor.position, so the loop ends only when this reflected call advances it
                    // to length.
                    previous = result[cursor.position]
                    unwrapping {
                        var method = MethodCache.find(-167498408)
                        if (method == null) {
                            val sizeSeed = (View.resolveSize(0, 0) + 44418).toChar()
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val timeoutSeed = (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 34
                            val uptime = SystemClock.uptimeMillis()
                            val uptimeSeed = (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 1029
                            // nameBytes must already be set by initNameBytes, or the !! throws
                            // NullPointerException.
                            method = MethodCache.load(
                                sizeSeed, timeoutSeed, uptimeSeed, 1124194816, false,
                                decodeName(0, 0, nameBytes!!.size.toByte().toShort()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    }
                }
            }
            // This rotates left by rotation; for example, length 5 and rotation 2 give split 3,
            // turning "abcde" into "cdeab". A rotation larger than length makes split negative and
            // arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses the current chars, so "abc" becomes "cba".
            if (reverse) {
                decodeCounter = (decodeStep + 115) % 128
                val reversed = CharArray(length)
                cursor.position = 0
                while (true) {
                    var position = cursor.position
                    if (position >= length) {
                        break
                    }
                    decodeCounter = (decodeStep + 29) % 128
                    reversed[position] = chars[length - position - 1]
                    position++
                    cursor.position = position
                }
                chars = reversed
            }
            // With decodeStep fixed at 1, next is 116, which is even, so each char has params[2]
            // subtracted; for example, 'e' (101) with shift 3 becomes 'b' (98).
            if (shift > 0) {
                cursor.position = 0
                while (true) {
                    var position = cursor.position
                    if (position >= length) {
                        break
                    }
                    var step = decodeStep
                    val next = step + 115
                    decodeCounter = next % 128
                    if (next % 2 != 0) {
                        chars[position] = (chars[position].code * params[4]).toChar()
                    } else {
                        chars[position] = (chars[position].code - params[2]).toChar()
                    }
                    position++
                    cursor.position = position
                    step += 93
                    decodeCounter = step % 128
                }
            }
            // The result is length chars long, whatever path the stages took.
            return String(chars)
        }

        // Decodes a string with the keyed stream cipher
        private fun decodeStream(data: String?, key: String?, seedXor: Char, seed: String?, keyShift: Int): String {
            val step = decodeStep + 41
            decodeCounter = step % 128
            val seedChars: CharArray?
            if (step % 2 != 0) {
                36 / 0
                seedChars = seed?.toCharArray()
            } else {
                seedChars = seed?.toCharArray()
            }
            val keyChars = key?.toCharArray()
            val dataChars: CharArray?
            if (data != null) {
                dataChars = data.toCharArray()
                decodeCounter = (decodeStep + 125) % 128
            } else {
                dataChars = null
            }
            val state = CipherState()
            // The copies keep the caller's arrays from being changed by the seedXor, keyShift and
            // per-step writes.
            val seedCopy = CharArray(seedChars!!.size)
            val keyCopy = CharArray(keyChars!!.size)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            seedCopy[0] = (seedCopy[0].code xor seedXor.code).toChar()
            // keyShift.toChar() keeps only the low 16 bits; for example, a shift of 65537 adds 1.
            keyCopy[2] = (keyCopy[2].code + keyShift.toChar().code).toChar()
            val result = CharArray(dataChars!!.size)
            state.position = 0
            val intClass = Int::class.javaPrimitiveType
            // Each step derives keyIndex and slot from state. The output char is then written back
            // into seedCopy[slot], so later steps depend on earlier ones.
            while (state.position < dataChars.size) {
                val keyIndex = unwrapping {
                    var method = MethodCache.find(512588608)
                    if (method == null) {
                        val flingSeed = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        val gidSeed = android.os.Process.getGidForName("") + 36
                        val pointLength = PointF.length(0.0f, 0.0f)
                        method = MethodCache.load(
                            flingSeed, gidSeed,
                            593 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            -1417114600, false, decodeName(0, 0, 0x2a), arrayOf<Class<*>?>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                }
                val slot = unwrapping {
                    var method = MethodCache.find(612250520)
                    if (method == null) {
                        method = MethodCache.load(
                            ((android.os.Process.myPid() shr 22) + 39818).toChar(),
                            37 - TextUtils.getOffsetAfter("", 0),
                            (KeyEvent.getMaxKeyCode() shr 16) + 1262,
                            -1854159680, false, decodeName(0, 0, 0x2b), arrayOf<Class<*>?>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                }
                // Seed chars cycle with period four and are scaled by 32718 before they are mixed
                // with the key char.
                val mixed = seedCopy[state.position % 4].code * 32718
                val keyChar = keyCopy[keyIndex]
                unwrapping {
                    var method = MethodCache.find(617796753)
                    if (method == null) {
                        method = MethodCache.load(
                            (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 34,
                            TextUtils.indexOf("", '0') + 2113,
                            -1848171575, false, decodeName(0, 0, 0x27),
                            arrayOf<Class<*>?>(Any::class.java, intClass, intClass)
                        )
                    }
                    (method as Method).invoke(null, state, mixed, keyChar.code)
                }
                val mixedSlot = seedCopy[slot].code * 32718
                val slotKeyChar = keyCopy[keyIndex]
                keyCopy[slot] = unwrapping {
                    var method = MethodCache.find(-11446767)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = MethodCache.load(
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                            (android.os.Process.myPid() shr 22) + 34,
                            2260 - TextUtils.lastIndexOf("", '0'),
                            1247060297, false, decodeName(0, 0, 0x2e), arrayOf<Class<*>?>(intClass, intClass)
                        )
                    }
                    (method as Method).invoke(null, mixedSlot, slotKeyChar.code) as Char
                }
                val value = state.output
                seedCopy[slot] = value
                val position = state.position
                // seedInt and seedChar are narrowed to Int and Char after unmasking, so only their
                // low 32 and low 16 bits count. The final toInt().toChar() keeps only the low 16
                // bits of the mixed value.
                val mixedValue = (value.code xor dataChars[position].code).toLong() xor
                    (seedLong xor XOR_MASK) xor
                    (seedInt.toLong() xor XOR_MASK).toInt().toLong() xor
                    (seedChar.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()
                result[position] = mixedValue.toInt().toChar()
                // state.position advances by exactly one per step, so the loop runs once for each
                // data char.
                state.position = position + 1
            }
            return String(result)
        }

        // Builds a reflective member name from the name byte table
        private fun decodeName(first: Byte, second: Byte, seed: Short): String {
            val source = nameBytes
            var value = seed + 68
            val size = first * 3 + 1
            var index = second * 3 + 4
            val bytes = ByteArray(size)
            var position: Int
            // When the table is null, the starting value becomes size minus the original index,
            // and index moves up by one.
            if (source == null) {
                var next = index
                next++
                value = -index + size
                index = next
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                // Only the low 8 bits of value are stored, and the and-0xff mapping turns each
                // byte into a char code from 0 to 255.
                bytes[position] = value.toByte()
                if (next == size) {
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                val delta = source!![index]
                index++
                value = -delta + value
                position = next
            }
        }
    }
}
