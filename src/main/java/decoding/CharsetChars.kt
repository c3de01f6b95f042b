package decoding

/** Stand-in for the hidden-string decoder's table loader (it would fill the char table from the stripped table text), which this build does not hold: it fills nothing and throws. */
object CharsetChars {
    @JvmStatic fun fillChars(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
}
