/*
 * Produces a CaptureInteractor around the CaptureRepository held by ComponentRegistry, and
 * otherwise throws NotImplementedError with the repository's simple name plus text from decode.
 * decode is a Feistel-style block routine. It first converts every entry of wrapped through a
 * helper loaded by MethodCache to obtain subkeys. Then, for each pair of data words, it runs 16
 * rounds on 32-bit left and right halves kept in a shared DeviceInfoResult, finishes with a swap
 * and subkeys 16 and 17, and emits four characters. lookupName derives the helper names from
 * keyBytes.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import kotlin.NotImplementedError
import java.lang.reflect.Method

internal object PictureRequestedFactory : () -> CaptureInteractor {
    private var keyBytes: ByteArray? = null
    private var keySeed: Int = 0
    /**
     * Source of both the key conversion and the subkeys in decode; if it is null, the key!! in
     * decode throws.
     */
    private var wrapped: IntArray? = null
    private var decodeCounter: Int = 0
    private var decodeToggle: Int = 0
    private var invokeToggle: Int = 0
    private var invokeCounter: Int = 0

    /**
     * Name bytes, counters and wrapped are set here, in this order, before any decode call.
     */
    init {
        initNameBytes()
        decodeCounter = 0
        decodeToggle = 1
        invokeToggle = 0
        invokeCounter = 1
        initKeys()
        invokeCounter = (invokeToggle + 111) % 128
    }

    fun initKeys() {
        wrapped = intArrayOf()
    }

    /**
     * Decodes the block-encoded [data] into a string of [length] characters stored in out[0].
     */
    private fun decode(data: IntArray, length: Int, out: Array<Any?>) {
        // Holds the left and right halves and the word index; the same object is handed to the
        // round helper and the advancing helper.
        val state = DeviceInfoResult()
        val block = CharArray(4)
        // Each int supplies two 16-bit characters, so 4 ints leave room for 8 characters before
        // the result is cut to length.
        val chars = CharArray(data.size * 2)
        var key = wrapped
        if (key != null) {
            val step = decodeToggle + 75
            decodeCounter = step % 128
            val keySize = key.size
            val converted = IntArray(keySize)
            // decodeToggle starts at 1 and decode never reassigns it, so step is 76, which is
            // even, and conversion starts at index 0.
            var index = if (step % 2 != 0) 1 else 0
            while (index < keySize) {
                val value = try {
                    var method = MethodCache.get(-1922917214)
                    if (method == null) {
                        method = MethodCache.load(
                            3319 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 51888).toChar(),
                            75 - KeyEvent.normalizeMetaState(0),
                            -1170225781,
                            false,
                            lookupName(0, 0, 1),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, key[index]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                converted[index] = value
                index++
            }
            decodeCounter = (decodeToggle + 69) % 128
            key = converted
        }
        // subkeys takes its length from the converted key; the rounds read indices 0 through 17,
        // so it needs at least 18 entries.
        val size = key!!.size
        val subkeys = IntArray(size)
        // wrapped is converted a second time, and that copy fills subkeys.
        var source = wrapped
        if (source != null) {
            val sourceSize = source.size
            val converted = IntArray(sourceSize)
            for (index in 0 until sourceSize) {
                val value = try {
                    var method = MethodCache.get(-1922917214)
                    if (method == null) {
                        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = MethodCache.load(
                            Color.blue(0) + 3319,
                            (51889 - actionKeyTimeout.compareTo(0L)).toChar(),
                            threadTime.compareTo(-1L) + 74,
                            -1170225781,
                            false,
                            lookupName(0, 0, 1),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, source[index]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                converted[index] = value
            }
            source = converted
        }
        System.arraycopy(source!!, 0, subkeys, 0, size)
        state.index = 0
        // state.index moves only through the helper called at the end of each iteration. Each
        // iteration reads data[index] and data[index + 1], so data must hold the word after the
        // last index used.
        while (state.index < data.size) {
            var position = state.index
            val word = data[position]
            // Splits the word into 16-bit halves: 0x00410042 gives high 0x0041 and low 0x0042.
            val high = (word shr 16).toChar()
            block[0] = high
            val low = word.toChar()
            block[1] = low
            val nextHigh = (data[position + 1] shr 16).toChar()
            block[2] = nextHigh
            position++
            val nextLow = data[position].toChar()
            block[3] = nextLow
            // Recombining the halves gives back the full words, so left equals data[index] and
            // right equals data[index + 1].
            state.left = (high.code shl 16) + low.code
            state.right = (nextHigh.code shl 16) + nextLow.code
            // prepareKey is applied to subkeys before the rounds and again after them, for every
            // block.
            DeviceInfoResult.prepareKey(subkeys)
            // Each round XORs left with its subkey, derives a round value from it and passes that
            // to the helper. The helper's result becomes the new right, while the old right moves
            // to left.
            for (round in 0 until 16) {
                state.left = state.left xor subkeys[round]
                val mixed = DeviceInfoResult.roundValue(state.left)
                val value = try {
                    var method = MethodCache.get(-1167101957)
                    if (method == null) {
                        method = MethodCache.load(
                            5503 - KeyEvent.normalizeMetaState(0),
                            (55072 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            Gravity.getAbsoluteGravity(0, 0) + 55,
                            -1926089006,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, mixed, state, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = value
            }
            // The last round's swap is undone. The new right is the old left XORed with
            // subkeys[16], and the new left is the old right XORed with subkeys[17].
            val left = state.left
            val right = state.right
            state.left = right
            state.right = left
            val outRight = left xor subkeys[16]
            state.right = outRight
            val outLeft = right xor subkeys[17]
            state.left = outLeft
            // ushr shifts in zeros and toChar keeps 16 bits, so each half becomes two characters,
            // high part first.
            block[0] = (outLeft ushr 16).toChar()
            block[1] = outLeft.toChar()
            block[2] = (outRight ushr 16).toChar()
            block[3] = outRight.toChar()
            DeviceInfoResult.prepareKey(subkeys)
            val offset = state.index
            // Writes four characters starting at index * 2, so an index stepping by two gives each
            // word pair its own consecutive slots.
            chars[offset * 2] = block[0]
            chars[offset * 2 + 1] = block[1]
            chars[offset * 2 + 2] = block[2]
            chars[offset * 2 + 3] = block[3]
            try {
                // This helper's effect on state.index is what moves the loop forward and ends it.
                var method = MethodCache.get(825523840)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    method = MethodCache.load(
                        minVolume.compareTo(0.0f) + 2261,
                        (26354 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                        36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        107554729,
                        false,
                        lookupName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // length must not exceed data.size * 2, the size of chars.
        val text = String(chars, 0, length)
        decodeCounter = (decodeToggle + 51) % 128
        out[0] = text
    }

    /**
     * The interactor comes from create; invokeCounter and invokeToggle are both rewritten on every
     * call.
     */
    override fun invoke(): CaptureInteractor {
        invokeCounter = (invokeToggle + 89) % 128
        val interactor = create()
        val step = invokeCounter + 91
        invokeToggle = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return interactor
    }

    /**
     * Each call builds a new CaptureInteractor around the repository the registry returns.
     */
    fun create(): CaptureInteractor {
        val repository = ComponentRegistry.get(CaptureRepository::class)
        if (repository != null) {
            return CaptureInteractor(repository as CaptureRepository)
        }
        val message = StringBuilder().append(CaptureRepository::class.simpleName)
        val out = arrayOfNulls<Any>(1)
        decode(intArrayOf(), Color.blue(0) + 28, out)
        // The message is the repository's simple name followed directly by the decoded text.
        throw NotImplementedError(message.append(out[0] as String).toString())
    }

    /**
     * Builds the lookup name passed to [MethodCache] from [keyBytes].
     */
    private fun lookupName(start: Int, count: Byte, base: Short): String {
        var value = 109 - base * 7
        var position = 3 - start * 3
        val source = keyBytes
        val scaled = count * 4
        val bytes = ByteArray(1 - scaled)
        val last = 0 - scaled
        var index = 0
        if (source == null) {
            value = last + value
        }
        while (true) {
            bytes[index] = value.toByte()
            position++
            val next = index + 1
            if (index == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value += source!![position]
            index = next
        }
    }

    fun initNameBytes() {
        keyBytes = byteArrayOf()
        keySeed = 87
    }
}
