package com.jalvolia.sdk.decoding;

// Stand-in for the hidden-string decoder's char-table loader (it would fill the table from the stripped table text),
// which this build does not hold: it fills nothing and throws.
public final class CharDecoder {
    private CharDecoder() {
    }

    public static void decodeChars(String text, String charset, char[] out, int offset, int length) {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }
}
