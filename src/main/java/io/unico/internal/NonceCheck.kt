/*
 * Calls a method found at run time with a Context and a fresh random Int, and reports whether the
 * method failed to hand that same Int back. The lookup key goes to ReflectionCache.find first;
 * only when that yields null is a name built by decodeString from encodedData and passed with
 * several computed values to ReflectionCache.resolve. The init block runs initData, so encodedData
 * and encodedKey are set before isMismatch first reads them.
 */
package io.unico.internal

import android.content.Context
import android.os.Process
import android.view.Gravity
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.random.Random

object NonceCheck {

    /**
     * Invokes a reflectively resolved method with the context and a random nonce.
     * Returns true when the method does not echo the nonce or when anything fails.
     */
    fun isMismatch(context: Context): Boolean {
        // A new value on every call, so a method that returns a constant matches only by chance.
        val trigger: Int = Random.nextInt()
        // getOrDefault(true) turns any Throwable thrown inside, including bad casts and null
        // dereferences, into a mismatch result.
        return runCatching {
            try {
                val args = arrayOf<Any?>(context, trigger)
                var method: Any? = ReflectionCache.find(320035283)
                if (method == null) {
                    val gravity = Gravity.getAbsoluteGravity(0, 0).toChar()
                    val nameLength = 33 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val nameOffset = Process.getGidForName("") + 925
                    val seed = (encodedData!![10] - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    // One byte is passed as seed, start and half alike.
                    decodeString(seed.toInt(), seed.toShort(), seed.toShort(), name)
                    method = ReflectionCache.resolve(
                        gravity,
                        nameLength,
                        nameOffset,
                        -1508462965,
                        false,
                        name[0] as String,
                        arrayOf<Class<*>>(Context::class.java, Int::class.javaPrimitiveType!!)
                    )
                }
                (method as Method).invoke(null, *args) as Int != trigger
            } catch (e: Throwable) {
                // Rethrows the underlying cause, such as the target exception wrapped by
                // Method.invoke; runCatching still maps it to true.
                throw e.cause ?: e
            }
        }.getOrDefault(true)
    }

    @JvmStatic
    fun initData() {
        encodedData = byteArrayOf()
        encodedKey = 94
    }

    private var encodedData: ByteArray? = null
    private var encodedKey: Int = 0

    /**
     * Builds half*2 + 11 bytes: the first is seed*4 + 103, and each later byte is the previous one
     * minus data[index] minus 7, with index starting at 4 - start*2. For half 0, eleven bytes are
     * written and the loop stops at position 10. The bytes become out[0] as ISO-8859-1, one char
     * per byte.
     */
    private fun decodeString(seed: Int, start: Short, half: Short, out: Array<Any?>) {
        var index = 3 - start * 2
        var value = seed * 4 + 103
        val size = half * 2
        val data = encodedData
        val byteBuffer = ByteArray(size + 11)
        val last = size + 10
        // With no data the first byte comes from last - index - 7 instead, but every later byte
        // still reads data.
        if (data == null) {
            value = last + -index - 7
        }
        var position = 0
        while (true) {
            index++
            byteBuffer[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                out[0] = String(byteBuffer, Charsets.ISO_8859_1)
                return
            }
            value = value + -data!![index] - 7
            position = next
        }
    }

    init {
        initData()
    }
}
