/*
 * Supplies AutofillHints objects built around the CaptureSession that ServiceLocator resolves, and
 * throws NotImplementedError when none is registered. invoke returns what create produces, and
 * create resolves the session again on every call. On failure the message is the CaptureSession
 * simple name followed by text from decrypt. decrypt has XorCipherState.prepare build a char
 * buffer from cipherKey, then rewrites each char from index 4 on through a helper method fetched
 * from ReflectionCache. A second helper then moves the shared XorCipherState forward. The key and
 * counters live in the object and are set in init before any call.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.NotImplementedError

internal object AutofillHintsFactory : () -> AutofillHints {

    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * XORed with a fixed constant before it reaches XorCipherState.prepare, and passed unchanged
     * to the per-char helper inside decrypt.
     */
    private var cipherKey = 0L

    // Counters driving the obfuscated branch selection.
    private var decryptCounterA = 0
    private var decryptCounterB = 0
    private var invokeCounterA = 0
    private var invokeCounterB = 0

    init {
        initNameData()
        decryptCounterA = 0
        decryptCounterB = 1
        invokeCounterA = 0
        invokeCounterB = 1
        initCipherKey()
        // With invokeCounterB at 1 this stores 84. Nothing else in the object writes
        // invokeCounterA, so invoke always sees 84.
        invokeCounterA = (invokeCounterB + 83) % 128
    }

    fun initCipherKey() {
        cipherKey = -5091289580532868928L
    }

    fun initNameData() {
        nameBytes = byteArrayOf()
        nameSeed = 184
    }

    fun create(): AutofillHints =
        ServiceLocator
            .resolve(CaptureSession::class)
            ?.let { AutofillHints(it as CaptureSession) }
            ?: run {
                val message = StringBuilder().append(CaptureSession::class.simpleName)
                // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an Int, so length
                // evaluates to 1.
                val length = Color.rgb(0, 0, 0) + 16777217
                val decrypted = arrayOfNulls<Any>(1)
                decrypt("", length, decrypted)
                throw NotImplementedError(message.append(decrypted[0] as String).toString())
            }

    override fun invoke(): AutofillHints {
        // With invokeCounterA fixed at 84, counter is 105, which is odd, so the call reaches the
        // plain create() return below.
        val counter = invokeCounterA + 21
        invokeCounterB = counter % 128
        if (counter % 2 == 0) {
            create()
            throw NullPointerException()
        }
        return create()
    }

    // Decodes an obfuscated string into result[0]; each step runs through a reflectively resolved helper.
    private fun decrypt(encrypted: String?, length: Int, result: Array<Any?>) {
        val chars: CharArray?
        if (encrypted != null) {
            val counter = decryptCounterA + 59
            decryptCounterB = counter % 128
            if (counter % 2 == 0) {
                encrypted.toCharArray()
                throw NullPointerException()
            }
            chars = encrypted.toCharArray()
        } else {
            chars = null
        }
        val state = XorCipherState()
        val output = XorCipherState.prepare(cipherKey xor 0x877174a63b835c17uL.toLong(), chars, length)
        state.position = 4
        // The loop ends only when position reaches the buffer size. It relies on the helper called
        // at the end of each pass to move state.position forward.
        while (true) {
            val position = state.position
            if (position >= output.size) {
                break
            }
            decryptCounterA = (decryptCounterB + 11) % 128
            state.offset = position - 4
            val offset = state.offset
            // Each char from index 4 on is XORed with one of the four leading chars, chosen by
            // position % 4. For example, position 6 pairs with index 2.
            val mixed = (output[position].code xor output[position % 4].code).toLong()
            val key = cipherKey
            val decoded = try {
                // The helper is looked up by id and loaded through ReflectionCache.load only when
                // find returns null. It takes the mixed value, the distance from index 4 and the
                // key, and returns the decoded char.
                var method = ReflectionCache.find(54751318)
                if (method == null) {
                    method = ReflectionCache.load(
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 2032,
                        (33064 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                        36 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        874391935, false, decodeName(0, 0, 0),
                        arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java)
                    )
                }
                (method as Method).invoke(null, mixed, offset.toLong(), key) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so the
                // cause is rethrown when present.
                throw e.cause ?: e
            }
            output[position] = decoded
            try {
                var method = ReflectionCache.find(-402909552)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    method = ReflectionCache.load(
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 4240,
                        (TextUtils.getCapsMode("", 0, 0) + 8072).toChar(),
                        Color.red(0) + 58,
                        -794734663, false, decodeName(0, 0, 1),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The four leading chars are dropped, so the result holds output.size - 4 chars.
        result[0] = String(output, 4, output.size - 4)
    }

    /**
     * Builds an ISO-8859-1 string of 1 - 2 * second bytes. The first byte is third + 98, and each
     * later byte adds the next nameBytes entry after index 3 - 3 * first. Both calls here pass
     * second = 0, so one byte is written and nameBytes is not read.
     */
    private fun decodeName(first: Byte, second: Short, third: Short): String {
        val doubled = second * 2
        var value = third + 98
        var position = 3 - first * 3
        val bytes = nameBytes
        val out = ByteArray(1 - doubled)
        val last = 0 - doubled
        var index = -1
        if (bytes == null) {
            value = last + value
        }
        while (true) {
            index++
            out[index] = value.toByte()
            if (index == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            position++
            value += bytes!![position]
        }
    }

}
