/*
 * Runs a Feistel transform on two 32-bit halves. Each round XORs the left half with a subkey,
 * mixes the result through four 256-entry tables and swaps the halves, and the last two subkeys
 * whiten the output.
 */
package io.unico.sdk.capture;

public class FeistelCipher {
    // Round function over four substitution tables
    private static int substitute(int y, int[][] table) {
        // Each table is indexed by one byte of y, high byte first; since + binds tighter than ^,
        // this computes (t0 + t1) ^ t2 and then adds t3.
        return (table[0][y >>> 24 & 255] + table[1][(y >>> 16) & 255] ^ table[2][(y >>> 8) & 255]) + table[3][y & 255];
    }

    private static void reverse(int[] subKeyReverse) {
        for (int i = 0; i < subKeyReverse.length / 2; i++) {
            int aux = subKeyReverse[i];
            subKeyReverse[i] = subKeyReverse[subKeyReverse.length - i - 1];
            subKeyReverse[subKeyReverse.length - i - 1] = aux;
        }
    }

    public static void processBlock(int rln, int rrn, boolean forEncryption, int noOfRounds, int[] subKeys, int[][] tables, int[] response) {
        if (!forEncryption) {
            reverse(subKeys);
        }

        int l = rln,
                r = rrn;
        for (int round = 0; round < noOfRounds; round++) {
            int rnext = l ^ subKeys[round];
            l = r ^ substitute(rnext, tables);
            r = rnext;
        }

        int i = l ^ subKeys[subKeys.length - 2];
        int roundResult = r ^ subKeys[subKeys.length - 1];

        if (!forEncryption) {
            reverse(subKeys);
        }

        response[0] = roundResult;
        response[1] = i;
    }

}
