package io.unico.internal;

/**
 * Stand-in for the hidden-string cipher tables: the tree does not hold them and none are made, so nothing is decoded.
 * Only the members its callers read are here; reaching any of them stops the job (the class cannot be initialised).
 */
public final class CipherTables {
    public static final CipherTables defaults = new CipherTables();

    public final int[][] sboxes;
    public final int[] sboxTable;
    public final int[][] roundKeys;

    // The decrypting streams' tables: not held (null), and unreachable since the class cannot be initialised.
    public static byte[] invSBox;
    public static int[] invTable0;
    public static int[] invTable1;
    public static int[] invTable2;
    public static int[] invTable3;

    private CipherTables() {
        throw new UnsupportedOperationException("hidden strings: cipher tables not held");
    }

    public CipherTables(int[] key, int rounds, boolean decrypt, boolean tableFlag) {
        throw new UnsupportedOperationException("hidden strings: cipher tables not held");
    }

    public static int[] expandKey(byte[] key, int rounds) {
        throw new UnsupportedOperationException("hidden strings: cipher tables not held");
    }

    // Encryption with the hidden tables and the names its caller decodes: not held either.
    public static byte[] encrypt(CipherMode mode, String keyName, String dataName, byte[] key, byte[] data) {
        throw new UnsupportedOperationException("hidden strings: cipher tables not held");
    }
}
