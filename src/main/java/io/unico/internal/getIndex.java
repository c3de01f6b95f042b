package io.unico.internal;

/**
 * Stand-in for the working state setTextFont's hidden-string decoder keeps (position and current key char), which
 * this build does not hold: construction throws.
 */
public final class getIndex {
    public int setAnalyses;
    public char getMediaSet;

    public getIndex() {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }
}
