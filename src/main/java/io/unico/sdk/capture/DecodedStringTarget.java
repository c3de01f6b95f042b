package io.unico.sdk.capture;

/**
 * Stand-in for the object Transformer hands decoded strings to (looked up by its INSTANCE field and a decoded member
 * name), which this build does not hold: construction throws.
 */
public final class DecodedStringTarget {
    public static final DecodedStringTarget INSTANCE = null;

    private DecodedStringTarget() {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }
}
