/*
 * Produces a CaptureUseCase around the CaptureRepository held by ComponentRegistry, and otherwise
 * throws NotImplementedError whose message is the repository's simple name plus text from decode.
 * decode makes two passes over a window of encodedChars. The first pass turns each character into
 * a Long through two helpers loaded by MethodCache: one expands the character code, and the other
 * combines it with the index, encodedLongs and mask. A third helper advances the shared
 * IndexHolder. The second pass narrows each Long to a character. lookupName derives the helper
 * names from keyBytes, which init fills first.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.graphics.Color
import kotlin.NotImplementedError
import java.lang.reflect.Method

internal object PictureModeEntryFactory : () -> CaptureUseCase {
    private var keyBytes: ByteArray? = null
    private var keySeed: Int = 0
    /**
     * Passed unchanged to every combining-helper call in decode.
     */
    private var encodedLongs: Long = 0
    /**
     * decode reads encodedChars[start + index] for each index below length, so start + length must
     * not exceed its size.
     */
    private var encodedChars: CharArray = charArrayOf()
    /**
     * Counters kept modulo 128; their step parity selects decode's branch and is checked in
     * invoke.
     */
    private var decodeCounter: Int = 0
    private var decodeToggle: Int = 0
    private var invokeCounter: Int = 0
    private var invokeToggle: Int = 0

    /**
     * Name bytes, counters and keys are set here, in this order, before any decode or lookupName
     * call.
     */
    init {
        initNameBytes()
        decodeCounter = 0
        decodeToggle = 1
        invokeCounter = 0
        invokeToggle = 1
        initKeys()
        val step = invokeCounter + 21
        invokeToggle = step % 128
        if (step % 2 == 0) {
            val quotient = 71 / 0
        }
    }

    fun initKeys() {
        encodedChars = charArrayOf()
        encodedLongs = 1751429228913713070L
    }

    /**
     * Decodes [length] characters of [encodedChars] starting at [start] into out[0].
     */
    private fun decode(start: Int, length: Int, mask: Char, out: Array<Any?>) {
        // Only the helper invoked with (counter, counter) moves counter.index. Neither loop
        // increments it, so if that helper leaves the index unchanged, the loop never ends.
        val counter = IndexHolder()
        val values = LongArray(length)
        counter.index = 0
        while (counter.index < length) {
            val index = counter.index
            // decodeToggle is not rewritten during this first loop, so every iteration takes the
            // same branch. From its initial 1, step is 104, which is even, so the else branch
            // runs.
            val step = decodeToggle + 103
            decodeCounter = step % 128
            if (step % 2 != 0) {
                val encoded = encodedChars[start / index]
                val expanded = try {
                    var method = MethodCache.get(-1726319290)
                    if (method == null) {
                        method = MethodCache.load(
                            3903 - Color.argb(0, 0, 0, 0),
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                            49 - View.resolveSizeAndState(0, 0, 0),
                            -1371067281,
                            false,
                            lookupName(0, 3, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val value = try {
                    var method = MethodCache.get(483691620)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = MethodCache.load(
                            View.getDefaultSize(0, 0) + 3803,
                            (1 - scrollFriction.compareTo(0.0f)).toChar(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 43,
                            730453325,
                            false,
                            lookupName(0, 0, 0),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, expanded, counter.index.toLong(), encodedLongs, mask.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = value
                try {
                    var method = MethodCache.get(1690502892)
                    if (method == null) {
                        // Both the base and the count passed to lookupName derive from keyBytes'
                        // size, with count being size - 4 narrowed to a byte. That size therefore
                        // decides how many bytes the helper name has.
                        val size = keyBytes!!.size.toByte()
                        method = MethodCache.load(
                            TextUtils.indexOf("", "", 0, 0) + 4298,
                            View.resolveSize(0, 0).toChar(),
                            View.MeasureSpec.getSize(0) + 82,
                            1402888133,
                            false,
                            lookupName(0, size.toShort(), (size - 4).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                val encoded = encodedChars[start + index]
                val expanded = try {
                    var method = MethodCache.get(-1726319290)
                    if (method == null) {
                        method = MethodCache.load(
                            TextUtils.indexOf("", '0') + 3904,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                            48 - TextUtils.lastIndexOf("", '0', 0, 0),
                            -1371067281,
                            false,
                            lookupName(0, 3, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Combines the expanded value with the current index, encodedLongs and mask; the
                // index is read from counter at the moment of the call.
                val value = try {
                    var method = MethodCache.get(483691620)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = MethodCache.load(
                            3803 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (threadTime.compareTo(-1L) - 1).toChar(),
                            43 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            730453325,
                            false,
                            lookupName(0, 0, 0),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, expanded, counter.index.toLong(), encodedLongs, mask.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = value
                try {
                    var method = MethodCache.get(1690502892)
                    if (method == null) {
                        val complex = TypedValue.complexToFloat(0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val size = keyBytes!!.size.toByte()
                        method = MethodCache.load(
                            4297 - TextUtils.indexOf("", '0', 0, 0),
                            complex.compareTo(0.0f).toChar(),
                            83 - maxVolume.compareTo(0.0f),
                            1402888133,
                            false,
                            lookupName(0, size.toShort(), (size - 4).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // Second pass: toInt().toChar() keeps the low 16 bits of each Long, so 0x10041 becomes the
        // character with code 0x41.
        val chars = CharArray(length)
        counter.index = 0
        while (counter.index < length) {
            val index = counter.index
            // Rewritten from decodeCounter, so the next decode call starts from a different step.
            decodeToggle = (decodeCounter + 125) % 128
            chars[index] = values[index].toInt().toChar()
            try {
                var method = MethodCache.get(1690502892)
                if (method == null) {
                    // Same helper id as in the first pass, used here only to advance
                    // counter.index.
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val size = keyBytes!!.size.toByte()
                    method = MethodCache.load(
                        4298 - (Process.myTid() shr 22),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                        degrees.compareTo(0.0) + 82,
                        1402888133,
                        false,
                        lookupName(0, size.toShort(), (size - 4).toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, counter, counter)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(chars)
    }

    /**
     * The use case always comes from create; invokeToggle is rewritten from invokeCounter on each
     * call.
     */
    override fun invoke(): CaptureUseCase {
        val step = invokeCounter + 117
        invokeToggle = step % 128
        if (step % 2 == 0) {
            create()
            throw NullPointerException()
        }
        return create()
    }

    /**
     * Each call builds a new CaptureUseCase around the repository the registry returns.
     */
    fun create(): CaptureUseCase {
        val repository = ComponentRegistry.get(CaptureRepository::class)
        if (repository != null) {
            return CaptureUseCase(repository as CaptureRepository)
        }
        val message = StringBuilder()
            .append(CaptureRepository::class.simpleName)
        // decode's start, length and mask are derived from ViewConfiguration and
        // ExpandableListView values.
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val start = zoomControlsTimeout.compareTo(0L) + 108
        val length = (ViewConfiguration.getTouchSlop() shr 8) + 28
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val mask = (packedPosition.compareTo(0L) + 1).toChar()
        val out = arrayOfNulls<Any>(1)
        decode(start, length, mask, out)
        // The message is the repository's simple name followed directly by the decoded text.
        throw NotImplementedError(message.append(out[0] as String).toString())
    }

    /**
     * Builds the lookup name passed to [MethodCache] from [keyBytes].
     */
    private fun lookupName(start: Short, base: Short, count: Short): String {
        var value = 116 - base
        val last = count * 4
        val source = keyBytes
        var position = 3 - start * 4
        val bytes = ByteArray(last + 1)
        var index = 0
        if (source == null) {
            value = -position + value
        }
        while (true) {
            position++
            bytes[index] = value.toByte()
            val next = index + 1
            if (index == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            // Reached only when count is above 0, and then keyBytes must hold enough entries.
            value = -source!![position] + value
            index = next
        }
    }

    fun initNameBytes() {
        keyBytes = byteArrayOf()
        keySeed = 233
    }
}
