package io.unico.sdk.capture;

/**
 * Stand-in for the key schedule DecryptingInputStream builds for FeistelCipher (sub-keys and tables of the hidden-string
 * cipher), which this build does not hold: construction throws.
 */
public class BlockCipherKey {
    public int[] subKeys;
    public int[][] tables;

    public BlockCipherKey(int[] key, int roundCount, boolean expand, boolean forEncryption) {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }
}
