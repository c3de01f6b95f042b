/*
 * Supplies FlashControl objects wrapping the CaptureSession resolved from ServiceLocator, and
 * throws NotImplementedError when none is found. The error message is the class name plus a suffix
 * from decrypt. decrypt makes two passes over a StreamCipherState. The first pass turns each char
 * of cipherChars, read from a fixed offset, into a Long through two helpers fetched from
 * ReflectionCache. The second pass narrows those Longs to chars. A third helper, used by both
 * passes, advances state.position, and decodeName builds the string argument handed to
 * ReflectionCache.load.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.NotImplementedError

internal object FlashControlFactory : () -> FlashControl {

    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * Source chars for decrypt, indexed from the offset that create computes.
     */
    private var cipherChars: CharArray? = null
    private var cipherKey = 0L

    // Counters driving the obfuscated branch selection.
    private var decryptCounterA = 0
    private var decryptCounterB = 0
    private var invokeCounterA = 0
    private var invokeCounterB = 0

    init {
        nameSeed = 0
        initNameData()
        decryptCounterA = 0
        decryptCounterB = 1
        invokeCounterA = 0
        invokeCounterB = 1
        initCipherData()
        // invokeCounterA is 0 here, so invokeCounterB becomes 23.
        invokeCounterB = (invokeCounterA + 23) % 128
    }

    fun initCipherData() {
        cipherChars = charArrayOf()
        cipherKey = -155400217590932420L
    }

    fun initNameData() {
        nameBytes = byteArrayOf()
        nameSeed = 3
    }

    override fun invoke(): FlashControl {
        // These counter writes do not touch the value returned; invoke returns exactly what create
        // produced.
        invokeCounterA = (invokeCounterB + 45) % 128
        val control = create()
        invokeCounterA = (invokeCounterB + 65) % 128
        return control
    }

    fun create(): FlashControl {
        return ServiceLocator
            .resolve(CaptureSession::class)
            ?.let { FlashControl(it as CaptureSession) }
            ?: run {
                val message = StringBuilder().append(CaptureSession::class.simpleName)
                // currentThreadTimeMillis is never negative, so compareTo(-1L) gives 1 and offset
                // is 110.
                val offset = 111 - SystemClock.currentThreadTimeMillis().compareTo(-1L)
                // combineMeasuredStates ORs its two states, giving 0, so length is 28.
                val length = 28 - View.combineMeasuredStates(0, 0)
                // Color.red(0) is 0, so key has char code 2275.
                val key = (Color.red(0) + 2275).toChar()
                val decrypted = arrayOfNulls<Any>(1)
                decrypt(offset, length, key, decrypted)
                throw NotImplementedError(message.append(decrypted[0] as String).toString())
            }
    }

    // Decodes an obfuscated string into result[0]; each step runs through a reflectively resolved helper.
    private fun decrypt(offset: Int, length: Int, key: Char, result: Array<Any?>) {
        // First pass: fills values with one Long per output char. The loop ends only when the
        // helper at the end of each step advances state.position to length.
        val state = StreamCipherState()
        val values = LongArray(length)
        state.position = 0
        while (true) {
            val position = state.position
            if (position >= length) {
                break
            }
            decryptCounterA = (decryptCounterB + 19) % 128
            // Reads cipherChars[offset + position], so the array must hold at least offset +
            // length chars. With the values create passes, that is 138.
            val encrypted = cipherChars!![offset + position]
            val shifted = try {
                var method = ReflectionCache.find(-1726319290)
                if (method == null) {
                    val seed = nameSeed
                    // nameSeed is 3 after init, so b is 0 and decodeName receives (0, 0, 3).
                    val b = (seed - 3).toByte()
                    method = ReflectionCache.load(
                        Drawable.resolveOpacity(0, 0) + 3903,
                        View.resolveSizeAndState(0, 0, 0).toChar(),
                        49 - (KeyEvent.getMaxKeyCode() shr 16),
                        -1371067281, false, decodeName(b.toShort(), b, seed.toByte().toShort()),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                (method as Method).invoke(null, encrypted.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val index = state.position.toLong()
            val cipherKey = cipherKey
            // Combines the shifted value with its index, the object's cipherKey and the key char
            // passed in, giving the Long stored for this position.
            val decoded = try {
                var method = ReflectionCache.find(483691620)
                if (method == null) {
                    val b = (nameSeed - 3).toByte()
                    method = ReflectionCache.load(
                        3803 - (KeyEvent.getMaxKeyCode() shr 16),
                        Gravity.getAbsoluteGravity(0, 0).toChar(),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 43,
                        730453325, false, decodeName(b.toShort(), b, b.toShort()),
                        arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, shifted, index, cipherKey, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = decoded
            try {
                var method = ReflectionCache.find(1690502892)
                if (method == null) {
                    val b = (nameSeed - 3).toByte()
                    method = ReflectionCache.load(
                        Color.argb(0, 0, 0, 0) + 4298,
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 82,
                        1402888133, false, decodeName(b.toShort(), b, nameBytes!!.size.toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Second pass: narrows each stored Long to a Char through Int, which keeps its low 16
        // bits.
        val chars = CharArray(length)
        state.position = 0
        while (true) {
            val position = state.position
            if (position >= length) {
                result[0] = String(chars)
                return
            }
            // decryptCounterB is written only in init, so it stays 1, counter is 82 and the even
            // path further down does the work.
            val counter = decryptCounterB + 81
            decryptCounterA = counter % 128
            if (counter % 2 != 0) {
                chars[position] = values[position].toInt().toChar()
                try {
                    var method = ReflectionCache.find(1690502892)
                    if (method == null) {
                        val b = (nameSeed - 3).toByte()
                        method = ReflectionCache.load(
                            Color.alpha(0) + 4298,
                            View.MeasureSpec.getSize(0).toChar(),
                            82 - KeyEvent.normalizeMetaState(0),
                            1402888133, false, decodeName(b.toShort(), b, nameBytes!!.size.toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                throw NullPointerException()
            }
            chars[position] = values[position].toInt().toChar()
            try {
                var method = ReflectionCache.find(1690502892)
                if (method == null) {
                    val b = (nameSeed - 3).toByte()
                    method = ReflectionCache.load(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 4298,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                        82 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        1402888133, false, decodeName(b.toShort(), b, nameBytes!!.size.toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    /**
     * Builds an ISO-8859-1 string of 1 - 4 * first bytes, starting from 116 - third and adding
     * successive nameBytes entries after index 3 - 3 * second. Every call here passes first = 0,
     * so exactly one byte is produced and nameBytes is not indexed.
     */
    private fun decodeName(first: Short, second: Byte, third: Short): String {
        var value = 116 - third
        val bytes = nameBytes
        var position = 3 - second * 3
        val size = 1 - first * 4
        val out = ByteArray(size)
        var index: Int
        if (bytes == null) {
            value = position + value
            index = 0
        } else {
            index = 0
        }
        while (true) {
            val next = index + 1
            out[index] = value.toByte()
            if (next == size) {
                return String(out, Charsets.ISO_8859_1)
            }
            position++
            value += bytes!![position]
            index = next
        }
    }

}
