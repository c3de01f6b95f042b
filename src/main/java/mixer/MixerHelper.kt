package mixer

/** Stand-in for the hidden-string decoder's seed mixing step, which this build does not hold: it computes nothing and throws. */
object MixerHelper {
    @JvmStatic fun mix(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
}
