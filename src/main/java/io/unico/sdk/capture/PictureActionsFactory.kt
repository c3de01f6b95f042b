/*
 * Produces a CaptureRepositoryImpl around the CaptureDataSource held by ComponentRegistry. When
 * the registry returns null, create instead throws NotImplementedError whose message is the data
 * source's simple name plus text from decode. decode walks the encoded characters one at a time
 * and keeps working copies of a key and a seed. Helpers loaded through MethodCache supply a seed
 * index, a key index and a replacement character, which are swapped into those copies, and each
 * output character is also XORed with the constants from initKeys. lookupName supplies the names
 * that MethodCache loads by.
 */
package io.unico.sdk.capture

import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import kotlin.NotImplementedError
import java.lang.reflect.Method

internal object PictureActionsFactory : () -> CaptureRepository {
    private var keyBytes: ByteArray? = null
    private var keySeed: Int = 0
    /**
     * Masked constants: decode unmasks each one by XOR with the same 64-bit mask and folds all
     * three into every output character.
     */
    private var encodedInt: Int = 0
    private var encodedChar: Char = 0.toChar()
    private var encodedLong: Long = 0
    /**
     * Step counters kept modulo 128; decode and invoke rewrite them on their calls and test step
     * parity to choose a branch.
     */
    private var decodeCounter: Int = 0
    private var decodeToggle: Int = 0
    private var invokeCounter: Int = 0
    private var invokeToggle: Int = 0

    /**
     * initNameBytes and initKeys run here, so keyBytes and the masked constants are set before
     * create can reach decode or lookupName.
     */
    init {
        initNameBytes()
        decodeCounter = 0
        decodeToggle = 1
        invokeCounter = 0
        invokeToggle = 1
        initKeys()
        invokeCounter = (invokeToggle + 51) % 128
    }

    /**
     * Decodes [data] with the given key and seed texts into out[0].
     */
    private fun decode(data: String?, keyText: String?, mask: Char, shift: Int, seedText: String?, out: Array<Any?>) {
        val seed = seedText?.toCharArray()
        val key = keyText?.toCharArray()
        val encoded: CharArray?
        if (data != null) {
            val step = decodeCounter + 97
            decodeToggle = step % 128
            if (step % 2 == 0) {
                data.toCharArray()
                throw NullPointerException()
            }
            // A null data leaves encoded null, and the encoded!! below then throws
            // NullPointerException.
            encoded = data.toCharArray()
        } else {
            encoded = null
        }
        val state = io.unico.sdk.capture.Error()
        // A null keyText or seedText throws here. keyCopy needs at least four characters because
        // the loop reads keyCopy[index % 4], and seedCopy needs at least three for the shift
        // applied to index 2.
        val keyLength = key!!.size
        // The swaps below go into these copies, so the arrays built from the arguments keep their
        // values.
        val keyCopy = CharArray(keyLength)
        val seedLength = seed!!.size
        val seedCopy = CharArray(seedLength)
        System.arraycopy(key, 0, keyCopy, 0, keyLength)
        System.arraycopy(seed, 0, seedCopy, 0, seedLength)
        keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
        seedCopy[2] = seedCopy[2] + shift.toChar().code
        val encodedLength = encoded!!.size
        val chars = CharArray(encodedLength)
        state.index = 0
        decodeToggle = (decodeCounter + 121) % 128
        // The loop produces one output character per encoded character, so the result is as long
        // as data.
        while (state.index < encodedLength) {
            decodeToggle = (decodeCounter + 55) % 128
            val seedIndex = try {
                // A helper is fetched by its integer id and loaded only on a miss, under a name
                // from lookupName. It is invoked as a static method with a null receiver.
                var method = MethodCache.get(1350754391)
                if (method == null) {
                    method = MethodCache.load(
                        KeyEvent.getModifierMetaStateMask().toByte() + 3953,
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        (Process.myTid() shr 22) + 42,
                        1742715262,
                        false,
                        lookupName(-1, 0, 2),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                // Rethrowing the cause gives callers the exception the helper raised rather than
                // the reflective wrapper around it.
                throw e.cause ?: e
            }
            val keyIndex = try {
                var method = MethodCache.get(-310638235)
                if (method == null) {
                    method = MethodCache.load(
                        3902 - ImageFormat.getBitsPerPixel(0),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        49 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        -635350964,
                        false,
                        lookupName(-1, 0, 0),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The first key factor cycles through the first four key characters: at index 5 it
            // uses keyCopy[1].
            val keyProduct = keyCopy[state.index % 4].code * 32718
            val seedChar = seedCopy[seedIndex]
            // The return value is discarded; state.current is read only after this call and the
            // next one.
            try {
                var method = MethodCache.get(468741255)
                if (method == null) {
                    val distance = PointF.length(0.0f, 0.0f)
                    method = MethodCache.load(
                        3164 - distance.compareTo(0.0f),
                        (25757 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                        101 - TextUtils.indexOf("", '0'),
                        749548974,
                        false,
                        lookupName(-1, 0, 3),
                        arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, state, keyProduct, seedChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val swapProduct = keyCopy[keyIndex].code * 32718
            val swapSeedChar = seedCopy[seedIndex]
            val replacement = try {
                var method = MethodCache.get(-894969560)
                if (method == null) {
                    val uptime = SystemClock.uptimeMillis()
                    method = MethodCache.load(
                        3846 - TextUtils.indexOf("", "", 0),
                        (1 - uptime.compareTo(0L)).toChar(),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 57,
                        -33914879,
                        false,
                        lookupName(-1, 0, 1),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, swapProduct, swapSeedChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // These writes change the arrays that every later iteration reads, so they must stay
            // after the reads of keyCopy[keyIndex] and seedCopy[seedIndex] above.
            seedCopy[keyIndex] = replacement
            val current = state.current
            keyCopy[keyIndex] = current
            val position = state.index
            // The character from state.current is XORed with the encoded character and with all
            // three unmasked constants; toChar keeps only the low 16 bits of the Long result.
            val mixed = (current.code xor encoded[position].code).toLong() xor
                (encodedLong xor 0x5fd43c657c255e6dL)
            chars[position] = ((encodedInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor mixed xor
                (encodedChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
            state.index = position + 1
        }
        out[0] = String(chars)
    }

    fun initKeys() {
        encodedLong = 6905210535238000237L
        encodedInt = 2082823789
        encodedChar = '\u6037'
    }

    /**
     * Lets the object itself act as the () -> CaptureRepository factory. invokeCounter and
     * invokeToggle are rewritten around the call to create.
     */
    override fun invoke(): CaptureRepository {
        invokeCounter = (invokeToggle + 35) % 128
        val repository = create()
        val step = invokeCounter + 25
        invokeToggle = step % 128
        if (step % 2 == 0) {
            val quotient = 7 / 0
        }
        return repository
    }

    /**
     * Each successful call builds a new CaptureRepositoryImpl; a missing data source surfaces as
     * NotImplementedError at the point the repository is requested.
     */
    fun create(): CaptureRepository {
        val source = ComponentRegistry.get(CaptureDataSource::class)
        if (source != null) {
            return CaptureRepositoryImpl(source as CaptureDataSource)
        }
        val message = StringBuilder()
            .append(CaptureDataSource::class.simpleName)
        val mask = (57084 - ExpandableListView.getPackedPositionType(0L)).toChar()
        val distance = PointF.length(0.0f, 0.0f)
        val shift = distance.compareTo(0.0f)
        val out = arrayOfNulls<Any>(1)
        decode(
            "",
            "", mask, shift, "\u0000\u0000\u0000\u0000", out
        )
        // The message is the data source's simple name followed directly by the decoded text.
        throw NotImplementedError(message.append(out[0] as String).toString())
    }

    /**
     * Builds the lookup name passed to [MethodCache] from [keyBytes].
     */
    private fun lookupName(start: Int, count: Int, base: Short): String {
        var position = start + 4
        val source = keyBytes
        val last = count * 4
        var value = base + 103
        val bytes = ByteArray(last + 1)
        var index = -1
        if (source == null) {
            value = -position + last
        }
        while (true) {
            index++
            bytes[index] = value.toByte()
            position++
            if (index == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value = -source!![position] + value
        }
    }

    /**
     * Called from init before any lookupName call.
     */
    fun initNameBytes() {
        keyBytes = byteArrayOf()
        keySeed = 133
    }
}
