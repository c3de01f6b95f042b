package mixer;

// Stand-in for the hidden-string decoder's counter mixing step (HavenHSE.clone), which this build does not hold:
// it computes nothing and throws, like MixerHelper.
public final class CounterMixer {
    private CounterMixer() {
    }

    public static int mix(int first, int second, int step, int modulus) {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }
}
