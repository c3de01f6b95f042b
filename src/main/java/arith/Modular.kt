package arith

/** Stand-in for the hidden-string decoder's index arithmetic (a step of its table walk), which this build does not hold: it computes nothing and throws. */
object Modular {
    @JvmStatic fun wrap(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
}
