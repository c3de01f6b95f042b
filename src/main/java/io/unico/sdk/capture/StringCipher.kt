/*
 * Encrypts strings into Base64 text and decrypts byte arrays back to strings with a javax.crypto
 * Cipher, and each transformation, key algorithm, charset and error message is rebuilt at run time
 * by decodeString rather than written as a literal. encrypt and the null or fallback branch of
 * decrypt get their key and IV text from the KeyProvider through loadKeyAndIv. The PRIMARY and
 * SECONDARY sources instead pair their own key bytes with the fixedIv and derivedIv fields.
 * decodeString builds each character from charTable through methods looked up by MethodResolver,
 * whose names decodeName builds from nameTable, so the companion's init must fill those tables
 * before anything is decoded.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.nimbusds.jose.util.Base64
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.sign

/**
 * Implements StringEncryptor over a delegate KeyProvider; each instance holds only the delegate
 * and two IV arrays, while tables, seeds and counters live in the companion and are shared by
 * every instance.
 */
class StringCipher(private val delegate: KeyProvider) : StringEncryptor {

    /**
     * IV used with KeySource.PRIMARY keys in decrypt.
     */
    private val fixedIv: ByteArray = byteArrayOf()
    /**
     * IV used with KeySource.SECONDARY keys in decrypt.
     */
    private val derivedIv: ByteArray = byteArrayOf()

    /**
     * Carries the key and IV bytes from one delegate call, so both values always come from the
     * same key material.
     */
    inner class KeyIv(
        val keyBytes: ByteArray,
        val ivBytes: ByteArray
    )

    /**
     * Asks the delegate once for key material and turns the key and IV text into UTF-8 bytes as
     * they are, with no hashing or length check, so whether the cipher accepts them depends on
     * what the provider returns.
     */
    private fun loadKeyAndIv(): KeyIv {
        val material = delegate.keyMaterial()
        val keyText = material.key()
        // A missing key throws before any cipher is created, with a message decoded at throw time.
        if (keyText == null) {
            val maxVolume = AudioTrack.getMaxVolume()
            throw NullPointerException(decodeString(TextUtils.getTrimmedLength("") + 28, 54 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), (18187 - Color.green(0)).toChar()).intern())
        }
        val key = keyText.toByteArray(Charsets.UTF_8)
        // The IV is handled the same way: a null value throws here, so no caller ever gets a KeyIv
        // with only half of the material.
        val ivText = material.iv()
            ?: throw NullPointerException(decodeString((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 28, Color.blue(0) + 53, (TextUtils.indexOf("", '0') + 18188).toChar()).intern())
        val iv = ivText.toByteArray(Charsets.UTF_8)
        return KeyIv(key, iv)
    }

    /**
     * Encrypts plain with the delegate's key and IV and returns Base64 text; unlike decryptAes it
     * catches nothing, so a rejected key, transformation or charset reaches the caller as an
     * exception rather than null.
     */
    override fun encrypt(plain: String): String? {
        val keyIv = loadKeyAndIv()
        // The transformation name is decoded on every call instead of being read from
        // cipherTransform.
        val cipher = Cipher.getInstance(decodeString(TextUtils.indexOf("", "", 0), 21 - SystemClock.currentThreadTimeMillis().compareTo(-1L), (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()).intern())
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val aesKey = SecretKeySpec(keyIv.keyBytes,
            decodeString((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 19, 3 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), (23190 - ExpandableListView.getPackedPositionGroup(0L)).toChar()).intern())
        // Cipher.init throws here if the key or IV byte lengths do not suit the decoded algorithm
        // and mode.
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, IvParameterSpec(keyIv.ivBytes))
        // Charset.forName throws if the decoded name is not a supported charset.
        val charset = Charset.forName(decodeString((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 23, 5 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), (Process.myTid() shr 22).toChar()).intern())
        val encrypted = cipher.doFinal(plain.toByteArray(charset))
        // Base64.encode returns a value object whose toString gives the encoded text.
        val result = Base64.encode(encrypted).toString()
        // Sets guardCounter for the next parity check in decrypt; with guardState 1 from init it
        // becomes 122.
        guardCounter = (guardState + 121) % 128
        return result
    }

    /**
     * Chooses the key by keySource: null or any value other than PRIMARY and SECONDARY uses the
     * delegate's key and IV. Decryption failures come back as null from decryptAes, but a missing
     * delegate key or IV still throws.
     */
    override fun decrypt(encrypted: ByteArray, keySource: KeySource?): String? {
        // Parity gate: with guardCounter 0 after init, step is 105, which is odd, so the call goes
        // on.
        val step = guardCounter + 105
        guardState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // Null is handled before the when, behind its own gate; guardCounter 0 gives 103, which is
        // odd.
        if (keySource == null) {
            val nullStep = guardCounter + 103
            guardState = nullStep % 128
            if (nullStep % 2 == 0) {
                throw NullPointerException()
            }
            val keyIv = loadKeyAndIv()
            return decryptAes(encrypted, keyIv.keyBytes, keyIv.ivBytes)
        }
        return when (keySource) {
            KeySource.PRIMARY -> decryptAes(encrypted, keySource.keyBytes(), fixedIv)
            KeySource.SECONDARY -> decryptAes(encrypted, keySource.keyBytes(), derivedIv)
            else -> {
                val keyIv = loadKeyAndIv()
                decryptAes(encrypted, keyIv.keyBytes, keyIv.ivBytes)
            }
        }
    }

    /**
     * State shared by all instances: the decoding tables and seeds, the strings decoded when the
     * class loads, and the counters that encrypt, decrypt and decryptAes update.
     */
    companion object {
        /**
         * Decoded once in init; encrypt and decryptAes decode their own transformation string
         * instead of reading this.
         */
        lateinit var cipherTransform: String
        lateinit var keyAlgorithm: String
        private val stringConstant: String

        /**
         * Byte table that decodeName reads; initTable sets it before any decode.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * Source characters for decodeString, indexed from its offset argument; initCharTable
         * fills it.
         */
        private var charTable: CharArray = charArrayOf()
        /**
         * Seed passed to the mix method for every character that decodeString produces.
         */
        private var longSeed: Long = 0L

        /**
         * With counterA at 0, the step in decodeString comes to 93, which is odd, so the branch
         * that reads charTable at offset plus position is the one taken.
         */
        private var counterA: Int = 0
        private var counterB: Int = 1

        // Opaque counters; their parity never changes at runtime.
        private var guardCounter: Int = 0
        private var guardState: Int = 1

        /**
         * initTable and initCharTable must run before the three decodeString calls, which read
         * nameTable, charTable and longSeed; the counters are reset first so every parity check
         * starts from known values.
         */
        init {
            initTable()
            counterA = 0
            counterB = 1
            guardCounter = 0
            guardState = 1
            initCharTable()
            cipherTransform = decodeString(SystemClock.uptimeMillis().sign + 22, 5 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), KeyEvent.getDeadChar(0, 0).toChar()).intern()
            keyAlgorithm = decodeString(ViewConfiguration.getScrollDefaultDelay() shr 16, 20 - View.MeasureSpec.makeMeasureSpec(0, 0), (ViewConfiguration.getScrollBarSize() shr 8).toChar()).intern()
            stringConstant = decodeString(19 - KeyEvent.getModifierMetaStateMask().toByte(), TextUtils.indexOf("", '0', 0, 0) + 4, (23191 - ViewConfiguration.getZoomControlsTimeout().sign).toChar()).intern()
            // guardCounter 0 plus 85 gives 85, which is odd, so class loading completes.
            val initStep = guardCounter + 85
            guardState = initStep % 128
            if (initStep % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Must run before decodeName, which indexes nameTable.
         */
        @JvmStatic
        fun initTable() {
            nameTable = byteArrayOf()
            nameSeed = 198
        }

        /**
         * Sets charTable and longSeed, both of which decodeString reads.
         */
        @JvmStatic
        fun initCharTable() {
            charTable = charArrayOf()
            longSeed = -5142529158038746467L
        }

        // Rebuilds a method name from nameTable for reflective lookup.
        private fun decodeName(count: Int, start: Byte, base: Byte): String {
            // Each output byte is the running value, which starts at 116 - base and then drops by
            // the next table byte. For count 0, size is 1, so with base 3 the single byte 113 is
            // written and the loop returns before the table is read.
            var value = 116 - base
            val size = count * 3 + 1
            val table = nameTable
            var tableIndex = start + 4
            val out = ByteArray(size)
            val outStart: Int
            // Without a table the start value is also reduced by size; with a table it is kept.
            if (table == null) {
                value += -size
                outStart = 0
            } else {
                outStart = 0
            }
            var outIndex = outStart
            while (true) {
                // tableIndex moves ahead before each read, so the first table byte used is at
                // start + 5.
                tableIndex++
                val next = outIndex + 1
                out[outIndex] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to one char, so the name has exactly size
                    // characters.
                    return String(out, Charsets.ISO_8859_1)
                }
                value += -table!![tableIndex]
                outIndex = next
            }
        }

        // Decodes a string from charTable through reflectively resolved helpers.
        private fun decodeString(offset: Int, length: Int, key: Char): String {
            // holder carries the index so the reflective advance method can move it; each loop
            // ends only once that method brings holder.index up to length.
            val holder = IndexHolder()
            val longs = LongArray(length)
            holder.index = 0
            try {
                while (true) {
                    val position = holder.index
                    if (position >= length) {
                        break
                    }
                    // The parity of step picks one of two branches that differ in how charTable is
                    // indexed and how methods are resolved; both call the same three cached method
                    // ids in the same order.
                    val step = counterA + 93
                    counterB = step % 128
                    val longType = java.lang.Long.TYPE
                    val intType = Integer.TYPE
                    if (step % 2 == 0) {
                        val source = charTable[offset / position]
                        // Each method is looked up in MethodResolver's cache by id first and
                        // resolved only on a miss, with a name built by decodeName.
                        var charMethod = MethodResolver.cachedMethod(-1726319290)
                        if (charMethod == null) {
                            charMethod = MethodResolver.resolveMethod(3902 - ImageFormat.getBitsPerPixel(0),
                                KeyEvent.getDeadChar(0, 0).toChar(), TextUtils.getTrimmedLength("") + 49,
                                -1371067281, false, decodeName(0, (-1).toByte(), 3.toByte()), arrayOf<Class<*>>(intType))
                        }
                        val charValue = (charMethod as Method).invoke(null, source.code) as Long
                        var mixMethod = MethodResolver.cachedMethod(483691620)
                        if (mixMethod == null) {
                            mixMethod = MethodResolver.resolveMethod(View.combineMeasuredStates(0, 0) + 3803,
                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(), 42 - ExpandableListView.getPackedPositionChild(0L),
                                730453325, false, decodeName(0, (-1).toByte(), 0.toByte()),
                                arrayOf<Class<*>>(longType, longType, longType, intType))
                        }
                        // Each character is mixed with its position, longSeed and key, so the same
                        // table slice decodes differently under another key char.
                        longs[position] = (mixMethod as Method).invoke(null, charValue, holder.index.toLong(), longSeed, key.code) as Long
                        var advanceMethod = MethodResolver.cachedMethod(1690502892)
                        if (advanceMethod == null) {
                            advanceMethod = MethodResolver.resolveMethod(4298 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), 81 - KeyEvent.getModifierMetaStateMask().toByte(),
                                1402888133, false, decodeName(0, (-1).toByte(), nameTable!!.size.toByte()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (advanceMethod as Method).invoke(null, holder, holder)
                    } else {
                        // Reads at offset + position, so offset + length - 1 must stay inside
                        // charTable.
                        val source = charTable[offset + position]
                        var charMethod = MethodResolver.cachedMethod(-1726319290)
                        if (charMethod == null) {
                            charMethod = MethodResolver.resolveMethod(3903 - View.resolveSizeAndState(0, 0, 0),
                                (MotionEvent.axisFromString("") + 1).toChar(), (Process.myPid() shr 22) + 49,
                                -1371067281, false, decodeName(0, (-1).toByte(), 3.toByte()), arrayOf<Class<*>>(intType))
                        }
                        val charValue = (charMethod as Method).invoke(null, source.code) as Long
                        var mixMethod = MethodResolver.cachedMethod(483691620)
                        if (mixMethod == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            mixMethod = MethodResolver.resolveMethod((Process.myPid() shr 22) + 3803,
                                (-1 - Process.getGidForName("")).toChar(), 44 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                730453325, false, decodeName(0, (-1).toByte(), 0.toByte()),
                                arrayOf<Class<*>>(longType, longType, longType, intType))
                        }
                        longs[position] = (mixMethod as Method).invoke(null, charValue, holder.index.toLong(), longSeed, key.code) as Long
                        var advanceMethod = MethodResolver.cachedMethod(1690502892)
                        if (advanceMethod == null) {
                            advanceMethod = MethodResolver.resolveMethod(4297 - Process.getGidForName(""),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), 82 - View.combineMeasuredStates(0, 0),
                                1402888133, false, decodeName(0, (-1).toByte(), nameTable!!.size.toByte()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (advanceMethod as Method).invoke(null, holder, holder)
                    }
                }

                // The second pass keeps the low 16 bits of each mixed long as a char; length 0
                // skips both loops' bodies and yields an empty string.
                val chars = CharArray(length)
                holder.index = 0
                while (true) {
                    val position = holder.index
                    if (position >= length) {
                        return String(chars)
                    }
                    counterB = (counterA + 1) % 128
                    chars[position] = longs[position].toInt().toChar()
                    var advanceMethod = MethodResolver.cachedMethod(1690502892)
                    if (advanceMethod == null) {
                        advanceMethod = MethodResolver.resolveMethod(4299 - Process.getElapsedCpuTime().sign,
                            (-16777216 - Color.rgb(0, 0, 0)).toChar(), -16777134 - Color.rgb(0, 0, 0),
                            1402888133, false, decodeName(0, (-1).toByte(), nameTable!!.size.toByte()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (advanceMethod as Method).invoke(null, holder, holder)
                }
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException, so the wrapped cause
                // is rethrown when present.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }

        /**
         * Decrypts with the given key and IV and reads the plaintext as UTF-8; any Exception while
         * building the cipher or decrypting, such as a wrong key length or corrupt ciphertext,
         * returns null.
         */
        private fun decryptAes(ciphertext: ByteArray, keyBytes: ByteArray, ivBytes: ByteArray): String? {
            val text: String
            try {
                val cipher = Cipher.getInstance(decodeString(KeyEvent.keyCodeFromString(""), 20 - (ViewConfiguration.getFadingEdgeLength() shr 16), Color.argb(0, 0, 0, 0).toChar()).intern())
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val key = SecretKeySpec(keyBytes,
                    decodeString(20 - ExpandableListView.getPackedPositionForGroup(0).sign, ViewConfiguration.getZoomControlsTimeout().sign + 2, (23190 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar()).intern())
                cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ivBytes))
                text = String(cipher.doFinal(ciphertext), StandardCharsets.UTF_8)
            } catch (e: Exception) {
                return null
            }
            // Reached only on success; with guardCounter 0 this sets guardState to 65.
            guardState = (guardCounter + 65) % 128
            return text
        }
    }
}
