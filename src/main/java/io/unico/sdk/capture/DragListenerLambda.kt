/*
 * Supplies a DragFeature on demand. invoke forwards to create, which looks up a DragFeatureSource
 * in ServiceRegistry and wraps it in DragFeatureImpl. When no source is registered, create builds
 * a message from the source class name plus a suffix produced by decrypt, then throws
 * NotImplementedError. decrypt makes two passes over a shared XorCipherState whose index is moved
 * forward by reflectively loaded methods. It depends on keyBytes and cipherKey, which are set once
 * in the init block.
 */
package io.unico.sdk.capture

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.math.sign

internal object DragListenerLambda : () -> Any? {
    private var keyBytes: ByteArray? = null
    private var cipherKey: Long = 0

    /**
     * Runs once on first access to the object, so keyBytes and cipherKey are set before create can
     * reach decrypt or buildKeyString.
     */
    init {
        initKeys()
        initCipherKey()
    }

    fun initCipherKey() {
        cipherKey = 5874715412123765713L
    }

    override fun invoke(): Any = create()

    /**
     * Each call with a registered source returns a new DragFeatureImpl around it; a missing source
     * ends in NotImplementedError rather than a null result.
     */
    fun create(): DragFeature {
        val source = ServiceRegistry.getOrNull(DragFeatureSource::class) as DragFeatureSource?
        if (source != null) {
            return DragFeatureImpl(source)
        }
        val name = DragFeatureSource::class.simpleName
        val key = 44683 - (ViewConfiguration.getPressedStateDuration() shr 16)
        throw NotImplementedError("$name${decrypt("", key)}")
    }

    // Decodes an encoded string; each character is transformed and the cursor advanced
    // by methods that are loaded reflectively at runtime.
    private fun decrypt(encrypted: String, key: Int): String {
        val chars = encrypted.toCharArray()
        val state = XorCipherState()
        state.seed = key
        val values = LongArray(chars.size)
        try {
            state.index = 0
            // The loop tests state.index rather than a local counter, so it only progresses
            // because the reflective advance call updates the shared state.
            while (state.index < chars.size) {
                val index = state.index
                val c = chars[index]
                // getCached is tried first and load only runs when it yields null; the Method is
                // invoked statically with the char code and the state object twice, and its result
                // must be a Long.
                val transform = MethodLoader.getCached(513406987) ?: MethodLoader.load(
                    1952 - KeyEvent.getModifierMetaStateMask().toByte(),
                    (1 - ViewConfiguration.getGlobalActionKeyTimeout().sign).toChar(),
                    TextUtils.indexOf("", "") + 38, 700752162, false, buildKeyString(0, 0, 0),
                    arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                )
                val value = (transform as Method).invoke(null, c.code, state, state) as Long
                // Each Long is combined with cipherKey and a fixed constant, so a different
                // cipherKey yields different characters.
                values[index] = value xor (cipherKey xor 0x918ac38e54b87c1L)
                val advance = MethodLoader.getCached(540935024) ?: MethodLoader.load(
                    TextUtils.lastIndexOf("", '0', 0, 0) + 1796,
                    TextUtils.indexOf("", "").toChar(),
                    KeyEvent.getDeadChar(0, 0) + 44, 392387161, false, "",
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )
                (advance as Method).invoke(null, state, state)
            }
            val result = CharArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                // toInt keeps the low 32 bits and toChar the low 16, so only the lowest 16 bits of
                // each stored Long reach the string.
                result[index] = values[index].toInt().toChar()
                val advance = MethodLoader.getCached(540935024) ?: MethodLoader.load(
                    1795 - (ViewConfiguration.getScrollBarSize() shr 8),
                    (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                    44 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), 392387161, false, "",
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )
                (advance as Method).invoke(null, state, state)
            }
            return String(result)
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException; rethrowing the cause
            // gives the caller the underlying exception, falling back to e when there is no cause.
            throw e.cause ?: e
        }
    }

    /**
     * With (0, 0, 0), as decrypt passes, position starts at 3, value at 114 and the result array
     * has length 1 with last at 0, so one byte is stored and the method returns before keyBytes is
     * indexed.
     */
    private fun buildKeyString(start: Int, lengthFactor: Byte, base: Int): String {
        var position = 3 - start * 3
        var value = 114 - base * 4
        val scaled = lengthFactor * 4
        val bytes = keyBytes
        val result = ByteArray(1 - scaled)
        val last = 0 - scaled
        var count = 0
        // A null keyBytes replaces the starting value with position minus last.
        if (bytes == null) {
            value = position + -last
        }
        while (true) {
            position++
            result[count] = value.toByte()
            // ISO-8859-1 maps each byte to exactly one char, so the string length equals the array
            // length.
            if (count == last) return String(result, Charsets.ISO_8859_1)
            val next = bytes!![position]
            count++
            value += -next
        }
    }

    fun initKeys() {
        keyBytes = byteArrayOf()
    }
}
