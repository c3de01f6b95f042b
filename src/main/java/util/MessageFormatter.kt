package util

// The shrinker's outlined message steps the capture SDK calls: append the last piece to the builder the caller
// filled and return the whole text.
object MessageFormatter {
    @JvmStatic
    fun format(text: String?, builder: StringBuilder): String = builder.append(text).toString()

    @JvmStatic
    fun build(text: String, builder: StringBuilder): String = builder.append(text).toString()

    @JvmStatic
    fun finish(builder: StringBuilder, value: Any?, end: Char): String = builder.append(value).append(end).toString()

    /** A step of the hidden-string decoder (column index), which this build does not hold: it throws. */
    @JvmStatic
    fun advance(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
}
