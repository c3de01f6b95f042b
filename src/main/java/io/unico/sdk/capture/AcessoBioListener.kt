/*
 * Provides a function object that returns the SdkConfig instance registered with ServiceLocator,
 * throwing NotImplementedError with a built message when none is found. The message text comes
 * from decrypt, a per-character loop that gets its helper methods from MethodCache through
 * reflection and combines DecryptState values, two working char arrays and the key fields. Four
 * counters shared by invoke, decrypt and sdkConfig are advanced modulo 128 on each call, and their
 * parity picks the branch taken. A suspend extension runs a block under withContext.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Resolves the registered SdkConfig instance; its strings are decoded at runtime.
internal object AcessoBioListener : (() -> Any) {
    /**
     * Every update to these counters is (counter + n) % 128 from non-negative starts, so each
     * stays in 0..127.
     */
    private var stateA = 0
    private var stateB = 1
    private var stateC = 0x00
    private var stateD = 0x01

    /**
     * decodeBytes reads from index length * 3 + 4 onward, and decrypt takes byte 0 as the seed for
     * its method lookups; cipherSeed plus offset is the first emitted byte.
     */
    private var cipherBytes: ByteArray = byteArrayOf()
    private var cipherSeed: Int = 103

    private var _keyA: Long = 0L
    private var _keyB: Int = 0
    private var _keyC: Char = '\u0000'

    /**
     * Keys are set before stateC is derived; with stateD = 1, stateC becomes (1 + 117) % 128 =
     * 118.
     */
    init {
        initKeys()
        stateC = (stateD + 117) % 128
    }

    // Decodes a string from cipherBytes by accumulating negated byte differences.
    private fun decodeBytes(offset: Int, xorKey: Int, length: Int): String {
        // Each output byte is the running value, which then loses the next data byte; for xorKey =
        // -1, scaled = -3, the buffer holds 4 bytes and the loop returns after index 3. ISO-8859-1
        // maps each byte to exactly one char.
        val scaled = xorKey * 3
        val data = cipherBytes
        var combinedSeed = cipherSeed + offset
        var padding = length * 3 + 4
        val buffer = ByteArray(1 - scaled)
        val last = 0 - scaled
        var index = -1
        while (true) {
            index++
            buffer[index] = combinedSeed.toByte()
            if (index == last) {
                return String(buffer, charset = Charsets.ISO_8859_1)
            }
            combinedSeed = -data[padding] + combinedSeed
            padding++
        }
    }

    /**
     * With stateD = 1, temp = 52, which is even, so the sdkConfig result is returned; temp is also
     * stored into stateC, which sdkConfig reads next.
     */
    override fun invoke(): Any {
        val temp = (stateD + 51) % 128
        stateC = temp
        return if (temp % 2 == 0) {
            sdkConfig()
        } else {
            sdkConfig()
            throw NullPointerException()
        }
    }

    /**
     * decrypt XORs each of these with the same 64-bit mask, so two of the three masks cancel and
     * one remains in every result char.
     */
    fun initKeys() {
        _keyA = 7944797716031436587L
        _keyB = 2082823789
        _keyC = '\u5e6d'
    }

    /**
     * The result goes into output[0] rather than being returned; an odd stateB + 69 ends the call
     * before any work.
     */
    private fun decrypt(ciphertext: String, extra: String, keyChar: Char, offset: Int, param: String, output: Array<Any?>): Unit {
        val entryCounter = stateB + 69
        stateA = entryCounter % 128
        if (entryCounter % 2 != 0) {
            throw NullPointerException()
        }
        val lookupKey = param.toCharArray()
        stateB = (stateA + 123) % 128
        val cache = extra.toCharArray()
        val input = ciphertext.toCharArray()
        val state = DecryptState()
        val cacheCopy = kotlin.CharArray(cache.size)
        val scratch = kotlin.CharArray(lookupKey.size)
        cache.copyInto(cacheCopy)
        lookupKey.copyInto(scratch)
        cacheCopy[0] = (cacheCopy[0].code xor keyChar.code).toChar()
        scratch[2] = (scratch[2].code + offset.toChar().code).toChar()
        val result = kotlin.CharArray(input.size)
        state.index = 0
        while (state.index < result.size) {
            stateA = (stateB + 39) % 128
            try {
                // Each helper is first looked up with MethodCache.cached by its id and is built
                // with MethodCache.resolve only when that yields null.
                var firstMethod = MethodCache.cached(1350754391)
                if (firstMethod == null) {
                    val id = Gravity.getAbsoluteGravity(0, 0) + 3952
                    val tag = TextUtils.indexOf("", "").toChar()
                    val size = 42 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    val seed = cipherBytes[0]
                    val shift = (seed - 2).toByte()
                    firstMethod = MethodCache.resolve(id, tag, size, 1742715262, false,
                            decodeBytes(seed.toInt(), shift.toInt(), shift.toInt()), arrayOf<Class<*>>(Any::class.java))
                }
                // first and second come from the current DecryptState and are used as indices into
                // scratch and cacheCopy.
                val first = (firstMethod as Method).invoke(null, state) as Int

                var secondMethod = MethodCache.cached(-310638235)
                if (secondMethod == null) {
                    val id = 3903 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    val tag = KeyEvent.getDeadChar(0, 0).toChar()
                    val size = 49 - View.resolveSize(0, 0)
                    val seed: Byte = 0
                    secondMethod = MethodCache.resolve(id, tag, size, -635350964, false,
                            decodeBytes(seed.toInt(), seed.toInt(), seed.toInt()), arrayOf<Class<*>>(Any::class.java))
                }
                val second = (secondMethod as Method).invoke(null, state) as Int

                // index % 4 means only the first four chars of cacheCopy feed this product.
                val mixed = cacheCopy[state.index % 4].code * 32718
                val picked = scratch[first]
                var recordMethod = MethodCache.cached(468741255)
                if (recordMethod == null) {
                    val id = 3163 - ExpandableListView.getPackedPositionChild(0L)
                    val tag = (25757 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                    val size = 101 - TextUtils.lastIndexOf("", '0', 0)
                    val seed = (cipherBytes[0] + 1).toByte()
                    val shift = (seed - 3).toByte()
                    recordMethod = MethodCache.resolve(id, tag, size, 749548974, false,
                            decodeBytes(seed.toInt(), shift.toInt(), shift.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Integer.TYPE, Integer.TYPE))
                }
                (recordMethod as Method).invoke(null, state, mixed, picked.code)

                // These values are computed after the record call, so they see any state change
                // that call made.
                val mixedNext = cacheCopy[second].code * 32718
                val pickedNext = scratch[first]
                var mixMethod = MethodCache.cached(-894969560)
                if (mixMethod == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val id = 3847 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                    val tag = Color.green(0).toChar()
                    val size = 57 - (ViewConfiguration.getScrollBarSize() shr 8)
                    val seed = (cipherBytes[0] - 1).toByte()
                    val shift = (seed - 1).toByte()
                    mixMethod = MethodCache.resolve(id, tag, size, -33914879, false,
                            decodeBytes(seed.toInt(), shift.toInt(), shift.toInt()),
                            arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE))
                }
                val mixedChar = (mixMethod as Method).invoke(null, mixedNext, pickedNext.code) as Char

                // Writing back into scratch and cacheCopy changes what later iterations read, so
                // the order of the steps inside the loop matters.
                scratch[second] = mixedChar
                cacheCopy[second] = state.value
                // toInt().toChar() keeps only the low 16 bits of the combined 64-bit XOR.
                result[state.index] = (state.value.code.toLong() xor input[state.index].code.toLong() xor (_keyA xor 0x5fd43c657c255e6dL) xor (_keyB.toLong() xor 0x5fd43c657c255e6dL) xor (_keyC.code.toLong() xor 0x5fd43c657c255e6dL)).toInt().toChar()
                state.index++
            } catch (expection: Throwable) {
                if (expection.cause != null) {
                    throw expection.cause!!
                }
                throw expection
            }
        }
        output[0] = String(result)
    }

    fun sdkConfig(
    ): io.unico.sdk.capture.SdkConfig {
        val target = io.unico.sdk.capture.SdkConfig::class
        val result = ServiceLocator.resolve(target)
        // The final message is the decrypt output combined with a builder that holds the simple
        // name of the missing class.
        if (result == null) {
            var errMsg = StringBuilder()
            val key = (ViewConfiguration.getJumpTapTimeout() shr 16) + 24250
            val offset = ViewConfiguration.getMaximumFlingVelocity() shr 16
            val s = ""
            val c = ""
            val output: Array<Any?> = arrayOfNulls<Any>(1)
            io.unico.sdk.capture.AcessoBioListener.decrypt(ciphertext = s, extra = c, keyChar = key.toChar(), offset = offset, param = "", output = output)

            throw NotImplementedError(MessageFormatter.GeneralHelpers.appendInterned((output[0] as String), errMsg.append(target.simpleName)))
        }
        // Continuing the invoke example, stateC = 52 gives counter 105, so stateD becomes 105; it
        // is odd, so execution goes on and stateC becomes (105 + 45) % 128 = 22.
        val counter = stateC + 53
        val reduced = counter % 128
        stateD = reduced
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        stateC = (reduced + 45) % 128
        return result as io.unico.sdk.capture.SdkConfig
    }
}

/**
 * Runs [block] on the coroutine dispatcher held by this shortcut.
 */
internal suspend fun onKeyShortcut.AcessoBioListener(block: suspend CoroutineScope.() -> Unit) {
    // The context comes from passing this receiver to onSystemClosedCameraTimeoutSession;
    // withContext suspends the caller until the block finishes and then resumes in the caller's
    // own context.
    withContext(onKeyShortcut.onSystemClosedCameraTimeoutSession(this), block)
}
