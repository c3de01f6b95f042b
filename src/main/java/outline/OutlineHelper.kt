package outline

// The shrinker's outlines the capture files import under this name: the message step (append the last piece to the
// builder the caller filled, return the whole text) and the hidden-string decoder's index step, which this build
// does not hold (non-decoding: it computes nothing and throws, like IndexMath).
object OutlineHelper {
    @JvmStatic
    fun appendAndBuild(text: String?, builder: StringBuilder): String = builder.append(text).toString()

    @JvmStatic
    fun wrapIndex(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
}
