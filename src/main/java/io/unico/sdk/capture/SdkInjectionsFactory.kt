/*
 * Supplies UnicoCheckSdkInjections by looking up an IAcessoBioBuilder in ServiceLocator and
 * wrapping it. When none is registered, create builds an error message from the builder type's
 * simple name plus a string produced by decode, then throws. decode walks its data one char at a
 * time. For each char it calls four methods, fetched through MethodCache by reflection, that share
 * a CipherState. It then XORs the data char with state.value and the companion's key fields. The
 * companion's init block must set nameBytes and the keys before decode or methodName read them.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Implementing the no-argument function type lets callers hold the factory as a plain () ->
 * UnicoCheckSdkInjections provider.
 */
internal class SdkInjectionsFactory : () -> UnicoCheckSdkInjections {

    /**
     * Invoking the factory as a function delegates to create, so both entry points return the same
     * result or throw the same error.
     */
    override operator fun invoke() = create()

    fun create(): UnicoCheckSdkInjections {
        val builder = ServiceLocator.get(IAcessoBioBuilder::class)
        // Only the null check picks the path: a registered builder is wrapped, and a missing one
        // falls through to the throw.
        if (builder != null) {
            return UnicoCheckSdkInjections(builder as IAcessoBioBuilder)
        }
        val message = StringBuilder().append(IAcessoBioBuilder::class.simpleName)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // keyMask is 56020 plus the sign of elapsedRealtime. Since boot time is counted up from
        // zero, a positive reading gives 56021, and zero gives 56020.
        val keyMask = ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 56020).toChar()
        // shift is 1, 0 or -1 from the sign of the minimum track volume; sign also maps NaN to -1.
        val shift = sign(AudioTrack.getMinVolume())
        val decoded = arrayOfNulls<Any>(1)
        // decode writes its output into the one-slot array instead of returning a value.
        decode("", "", keyMask, shift, "\u0000\u0000\u0000\u0000", decoded)
        // NotImplementedError extends Error, so catch blocks that only take Exception do not stop
        // it.
        throw NotImplementedError(message.append(decoded[0] as String).toString())
    }

    internal companion object {
        /**
         * methodName reads this; initNameBytes sets it to a non-null array during companion
         * initialisation.
         */
        private var nameBytes: ByteArray? = null
        /**
         * longKey, intKey and charKey are each XORed with the same 64-bit constant inside decode
         * before they are used.
         */
        private var longKey = 0L
        private var intKey = 0
        private var charKey = '\u0000'

        /**
         * This runs before instance below, because companion property initialisers and init blocks
         * execute in declaration order.
         */
        init {
            initNameBytes()
            initKeys()
        }

        val instance = SdkInjectionsFactory()

        @JvmStatic
        fun initKeys() {
            longKey = 6905210535238000237L
            intKey = 2082823789
            charKey = '\u60ef'
        }

        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
        }

        // Same result as a float comparison against zero, with NaN giving -1.
        private fun sign(value: Float) = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        // Rebuilds an obfuscated string into result[0], using mixing steps that are loaded by reflection.
        private fun decode(data: String, key: String, keyMask: Char, shift: Int, table: String, result: Array<Any?>) {
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            val dataChars = data.toCharArray()
            // The same CipherState goes to every reflected call. The loop reads state.value after
            // those calls and advances state.index itself.
            val state = CipherState()
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // Only the first key char is masked and only the third table char is shifted, so table
            // needs at least three chars.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
            val decoded = CharArray(dataChars.size)
            state.index = 0
            while (state.index < dataChars.size) {
                val first = try {
                    // A cache miss returns null, and the method is then loaded with fixed
                    // arguments. Its Int result indexes tableCopy, so it must fall inside the
                    // table's length.
                    var method = MethodCache.get(1350754391)
                    if (method == null) {
                        method = MethodCache.load(
                            MotionEvent.axisFromString("") + 3953,
                            View.getDefaultSize(0, 0).toChar(),
                            sign(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 42,
                            1742715262, false, methodName(1, 0, 0), arrayOf(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception in InvocationTargetException. Rethrowing
                    // its cause surfaces the underlying failure, or the throwable itself when
                    // there is no cause.
                    throw e.cause ?: e
                }
                // second indexes both keyCopy and tableCopy, so it must be below both lengths.
                val second = try {
                    var method = MethodCache.get(-310638235)
                    if (method == null) {
                        method = MethodCache.load(
                            3903 - Color.alpha(0),
                            Color.alpha(0).toChar(),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 49,
                            -635350964, false, methodName(3, 0, 0), arrayOf(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // state.index % 4 cycles over the first four key chars, so key needs at least
                // four; index 5 reads keyCopy[1].
                val keyIndexed = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[first]
                try {
                    var method = MethodCache.get(468741255)
                    if (method == null) {
                        method = MethodCache.load(
                            3164 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 25757).toChar(),
                            102 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            749548974, false, methodName(0, 0, 0),
                            arrayOf(Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        )
                    }
                    (method as Method).invoke(null, state, keyIndexed, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondKey = keyCopy[second].code * 32718
                // This reads tableCopy[first] again, the same slot as tableChar, since nothing has
                // changed the table yet in this pass.
                val secondTableChar = tableCopy[first]
                val mixed = try {
                    var method = MethodCache.get(-894969560)
                    if (method == null) {
                        method = MethodCache.load(
                            3846 - ExpandableListView.getPackedPositionGroup(0L),
                            sign(TypedValue.complexToFraction(0, 0.0f, 0.0f)).toChar(),
                            sign(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 57,
                            -33914879, false, methodName(2, 0, 0),
                            arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        )
                    }
                    (method as Method).invoke(null, secondKey, secondTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // tableCopy[second] and keyCopy[second] are overwritten, so later passes see the
                // updated table and key.
                tableCopy[second] = mixed
                keyCopy[second] = state.value
                val keyChar = state.value
                val index = state.index
                // Each output char is the data char XORed with state.value and with all three key
                // fields, each unmasked by the same constant. Only the low 16 bits survive the
                // final toChar.
                val mixedBits = (keyChar.code xor dataChars[index].code).toLong() xor (longKey xor 0x5fd43c657c255e6dL)
                decoded[index] = ((intKey.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor mixedBits xor
                        (charKey.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                state.index = index + 1
            }
            result[0] = String(decoded)
        }

        // Builds a method name from nameBytes, each byte read as an unsigned char.
        private fun methodName(start: Short, index: Int, length: Int): String {
            // The output has length * 3 + 1 bytes. Every call here passes length 0, so it returns
            // a single char: 106 - start when nameBytes is non-null.
            val last = length * 3
            val bytes = nameBytes
            var value = 106 - start
            var position = index * 4 + 4
            val out = ByteArray(last + 1)
            var i = 0
            // When nameBytes is null, position is added to the first char; with index 0 that adds
            // 4.
            if (bytes == null) {
                value += position
                position++
            }
            while (true) {
                out[i] = value.toByte()
                if (i == last) {
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                i++
                value += bytes!![position]
                position++
            }
        }
    }

}
