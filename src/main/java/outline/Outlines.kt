package outline

// The shrinker's outlines the capture files import under this name: the message steps (append the last piece to the
// builder the caller filled, return the whole text) and the hidden-string decoder's index steps, which this build
// does not hold (non-decoding: they compute nothing and throw, like IndexMath).
object Outlines {
    @JvmStatic
    fun concat(text: String?, builder: StringBuilder): String = builder.append(text).toString()

    @JvmStatic
    fun concatenate(text: String?, builder: StringBuilder): String = builder.append(text).toString()

    @JvmStatic
    fun advance(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")

    @JvmStatic
    fun stepIndex(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
}
