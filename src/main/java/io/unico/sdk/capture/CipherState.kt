package io.unico.sdk.capture

// Plain holder the string routines fill (key, running index, the pair/table cursor and the chars in hand) and hand to the
// hidden-string method loader. It holds values only: no decode step lives here (the loader decodes nothing; see MethodCache).
// The decoder steps its callers name on it (decrypt/expand/mix/transform/reverseKey) are not held: each throws.
class CipherState {
    @JvmField var key: Int = 0
    @JvmField var index: Int = 0
    @JvmField var position: Int = 0
    @JvmField var length: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var rotation: Int = 0
    @JvmField var shift: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0
    @JvmField var firstRow: Int = 0
    @JvmField var firstColumn: Int = 0
    @JvmField var secondRow: Int = 0
    @JvmField var secondColumn: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var value: Char = '\u0000'
    @JvmField var keyChar: Char = '\u0000'
    @JvmField var first: Char = '\u0000'
    @JvmField var second: Char = '\u0000'
    @JvmField var firstChar: Char = '\u0000'
    @JvmField var secondChar: Char = '\u0000'

    companion object {
        @JvmStatic fun decrypt(vararg args: Any?): CharArray = throw UnsupportedOperationException("hidden strings: decoder state not held")
        @JvmStatic fun expand(vararg args: Any?): CharArray = throw UnsupportedOperationException("hidden strings: decoder state not held")
        @JvmStatic fun mix(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
        @JvmStatic fun transform(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
        @JvmStatic fun reverseKey(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
