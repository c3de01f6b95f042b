package io.unico.internal;

/**
 * Stand-in for the hidden-string cipher tables: the tree does not hold them and none are made, so nothing is decoded.
 * Only the member CipherState reads is here; reading it stops the job (the class cannot be initialised).
 */
public final class CipherTables {
    public static final CipherTables defaults = new CipherTables();

    public final int[][] sboxes;

    private CipherTables() {
        throw new UnsupportedOperationException("hidden strings: cipher tables not held");
    }
}
