/*
 * Data class that pairs a label with a map of extras, and whose toString builds its text from two
 * prefixes worked out at runtime, the label, the map and a closing parenthesis. The companion
 * turns each input character into a long through a method found by reflection, XORs it with a
 * fixed mask, and advances one shared CipherState between characters. A second pass narrows each
 * long to a char. Method lookups go through ReflectiveMethods, cached by id, and a failed call
 * rethrows its underlying cause.
 */
package io.unico.sdk.capture

import java.lang.reflect.Method

data class LabeledExtras(
    val label: String,
    val extras: Map<String, Any?>,
) {
    override fun toString(): String {
        val builder = StringBuilder()
        // intern() returns the pooled instance, so equal decoded prefixes share one String object.
        builder.append(decrypt("", 32321).intern()).append(label)
        builder.append(decrypt("", 6947).intern())
        return builder.append(extras).append(')').toString()
    }

    private companion object {
        private const val SEED = -2289089552840602537L
        private const val ADVANCE_METHOD_ID = 540935024
        private const val ADVANCE_METHOD_KEY = 392387161
        private const val DECODE_METHOD_ID = 513406987
        private const val DECODE_METHOD_KEY = 700752162

        // Bytes the name of the per-character decoding method is built from.
        private val NAME_TABLE = byteArrayOf()

        /** Decodes an obfuscated string literal with the given key. */
        private fun decrypt(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            val state = CipherState()
            // The key is set once, and this same state object is carried into every decodeChar and
            // advance call for the string.
            state.key = key
            val decoded = LongArray(chars.size)
            state.index = 0
            // The loop ends only once advance has moved state.index past the last character.
            while (state.index < chars.size) {
                val index = state.index
                // SEED is XORed with a second constant, so every decoded long is masked by the
                // same fixed value.
                decoded[index] = decodeChar(chars[index], state) xor (SEED xor 0x918ac38e54b87c1L)
                advance(state)
            }
            val out = CharArray(chars.size)
            // The second pass reuses the state, so advance runs again for each character.
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each decoded long.
                out[state.index] = decoded[state.index].toInt().toChar()
                advance(state)
            }
            return String(out)
        }

        private fun decodeChar(c: Char, state: CipherState): Long {
            try {
                // resolve runs only when the cache has no method for this id.
                val method = ReflectiveMethods.cached(DECODE_METHOD_ID)
                    ?: ReflectiveMethods.resolve(
                        1953, '\u0000', 38, DECODE_METHOD_KEY, false, methodName(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java),
                    )
                // The method is called as static with a null receiver, and the state is passed
                // twice.
                return (method as Method).invoke(null, c.code, state, state) as Long
            } catch (e: Throwable) {
                // Rethrowing the cause of the reflective call's exception lets callers see the
                // original exception.
                throw e.cause ?: e
            }
        }

        /** Moves the cipher state on to the next character. */
        private fun advance(state: CipherState) {
            try {
                val method = ReflectiveMethods.cached(ADVANCE_METHOD_ID)
                    ?: ReflectiveMethods.resolve(
                        1795, '\u0000', 44, ADVANCE_METHOD_KEY, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    )
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * With (0, 0, 0): position 3, value 114, last 0, a one-byte output; the first pass stores
         * 114 and returns at once, so NAME_TABLE is read only when last is above 0.
         */
        private fun methodName(offset: Int, start: Byte, seed: Int): String {
            var position = 3 - start * 2
            var value = seed * 2 + 114
            val last = 0 - offset * 4
            val out = ByteArray(1 + last)
            var i = 0
            while (true) {
                position++
                out[i] = value.toByte()
                if (i == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                i++
                value += NAME_TABLE[position]
            }
        }
    }
}
