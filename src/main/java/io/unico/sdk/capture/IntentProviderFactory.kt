/*
 * Builds a DefaultIntentProvider from an Intent and an IntentParser resolved from
 * DependencyContainer, and throws NotImplementedError, with a decoded suffix after the type name,
 * when either is missing. The companion object keeps the shared counters, a shift key and a name
 * table, all set once at class load. decode shifts each character and runs it through a mix method
 * looked up via MethodResolver. An advance method is called with a ShiftCipherState, and the
 * result can then be rotated and reversed. methodName builds lookup names from nameBytes.
 */
package io.unico.sdk.capture

import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal class IntentProviderFactory : () -> IntentProvider {

    /**
     * Parity is taken from the counter after adding 9, and invokeCounter stores that sum modulo
     * 128.
     */
    override fun invoke(): IntentProvider {

        val i = invokeCounterMirror + 9
        invokeCounter = i % 128
        // the counter starts at a fixed value, so this branch is never taken
        if (i % 2 != 0) {
            newIntentProvider()
            throw NullPointerException()
        }
        // Each call resolves both dependencies again, so every provider reflects the current
        // container entries.
        return newIntentProvider()

    }

    fun newIntentProvider(): IntentProvider {

        val draw = DependencyContainer

        // The cast makes a wrong-typed entry throw ClassCastException, while null leads to
        // NotImplementedError.
        val intent = (draw.resolve(Intent::class)
                as Intent?) ?: throw NotImplementedError(
            Intent::class.simpleName + decode(
                "",
                Color.blue(0) + 274,
                28 - TextUtils.getCapsMode("", 0, 0),
                TextUtils.getOffsetBefore("", 0) + 25,
                false
            )
        )

        val intentParser = draw.resolve(IntentParser::class)
                as IntentParser? ?: run {
            // These platform reads happen only on the failure path, because run is the elvis
            // right-hand side.
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            throw NotImplementedError(
                IntentParser::class.simpleName + decode(
                    "",
                    Color.green(0) + 274,
                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 27,
                    25 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    false
                )
            )
        }

        // The returned provider holds exactly the two resolved objects and nothing else.
        return DefaultIntentProvider(intent, intentParser)

    }

    companion object {

        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var shiftKey = 0
        private var decodeCounter = 0
        private var decodeCounterMirror = 0
        private var invokeCounter = 0
        private var invokeCounterMirror = 0

        @JvmField
        val INSTANCE: IntentProviderFactory

        /**
         * The field initializers above run first, then this block overwrites them and sets the key
         * before INSTANCE is created.
         */
        init {
            initNameTable()
            decodeCounter = 0
            decodeCounterMirror = 1
            invokeCounter = 0
            invokeCounterMirror = 1
            initKeys()
            INSTANCE = IntentProviderFactory()
            val i = invokeCounterMirror + 93
            invokeCounter = i % 128
            // the counter starts at a fixed value, so this branch is never taken
            if (i % 2 != 0) {
                1 / 0
            }
        }

        @JvmStatic
        fun initKeys() {
            shiftKey = -1739470347
        }

        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 253
        }

        /**
         * Decodes a message: every character is shifted and mixed through a reflectively loaded
         * method, then the result is rotated left by [rotation] and optionally reversed.
         */
        private fun decode(text: String?, shift: Int, length: Int, rotation: Int, reverse: Boolean): String {
            // As in the other factory's decode, the catch unwraps InvocationTargetException from
            // the reflective calls and rethrows its cause.
            try {
                val source: CharArray?
                if (text != null) {
                    decodeCounterMirror = (decodeCounter + 43) % 128
                    source = text.toCharArray()
                } else {
                    source = null
                }
                val state = ShiftCipherState()
                var result = CharArray(length)
                state.index = 0
                // The loop body never changes state.index itself. Progress depends entirely on the
                // advance method called with state at the end of each pass.
                while (state.index < length) {
                    val position = state.index
                    // The text must have at least length characters, or this read throws
                    // ArrayIndexOutOfBoundsException; a null text throws NullPointerException.
                    state.current = source!![position]
                    result[position] = (shift + state.current.code).toChar()
                    val shifted = result[position]
                    var mixMethod = MethodResolver.cached(-249410985)
                    if (mixMethod == null) {
                        mixMethod = MethodResolver.load(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 3394,
                            TextUtils.getCapsMode("", 0, 0).toChar(),
                            46 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            -964750466,
                            false,
                            methodName(0, 0, 0),
                            arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                        )
                    }
                    // The shifted character and shiftKey are passed as Ints, and the Char that
                    // comes back replaces the shifted value.
                    result[position] = (mixMethod as Method).invoke(null, shifted.code, shiftKey) as Char
                    var advanceMethod = MethodResolver.cached(-1029501799)
                    if (advanceMethod == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        advanceMethod = MethodResolver.load(
                            5612 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                            (53196 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                            41 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                }
                // Rotates left by rotation. For example, with length 5 and rotation 2, abcde
                // becomes cdeab. rotation must not exceed length, or arraycopy gets a negative
                // count and throws.
                if (rotation > 0) {
                    state.rotation = rotation
                    // The copy is needed because both arraycopy calls below read from the
                    // unrotated characters while they overwrite result.
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                    System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
                }
                // Reversal runs after rotation, so with reverse set, the cdeab example ends as
                // baedc.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    // This loop also relies on the advance method to move state.index forward.
                    while (state.index < length) {
                        decodeCounter = (decodeCounterMirror + 39) % 128
                        val position = state.index
                        reversed[position] = result[length - position - 1]
                        var advanceMethod = MethodResolver.cached(-1029501799)
                        if (advanceMethod == null) {
                            advanceMethod = MethodResolver.load(
                                Color.rgb(0, 0, 0) + 16782827,
                                (AndroidCharacter.getMirror('0').code + 53148).toChar(),
                                41 - (ViewConfiguration.getTapTimeout() shr 16),
                                -167881296,
                                false,
                                "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advanceMethod as Method).invoke(null, state, state)
                    }
                    // result now points to the reversed array; the rotated array is dropped.
                    result = reversed
                }
                return String(result)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /** Builds the name of a reflectively loaded method from [nameBytes]. */
        private fun methodName(size: Short, start: Short, offset: Short): String {
            // With size 0, last is 0 and the output holds one byte. The loop returns after its
            // first write without touching nameBytes.
            var value = 121 - start * 4
            val last = size * 2
            val bytes = nameBytes
            var index = 4 - offset * 2
            val out = ByteArray(last + 1)
            var position = 0
            // A null table changes the starting value and index. Any size above 0 would then throw
            // at bytes!!.
            if (bytes == null) {
                value = -value + last
                index++
            }
            while (true) {
                out[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value = -bytes!![index] + value
                index++
                position = next
            }
        }

    }

}
