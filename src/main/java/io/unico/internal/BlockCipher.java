/*
 * Runs Blowfish-style Feistel rounds on an int pair, using substitute as the round function over
 * four 256-entry S-box rows.
 */
package io.unico.internal;

public class BlockCipher {

    /**
     * Uses key[0..n-1] in the rounds and the last two entries for final whitening. When
     * decrypting, the key is reversed in place and restored, and the halves come out swapped into
     * m.
     */
    public static void processBlock(
            int encInt, int right, boolean forEncr, int n, int[] key, int[][] S, int[] m
    ) {
        if(!forEncr)
            reverseArray(key);

        for(int i = 0; i < n; i ++) {
            int u = encInt ^ key[i];
            int v = substitute(u, S);
            encInt =(v ^ right);
            right = u;
        }

        encInt =( encInt ^ key[key.length-2]);
        right =( right ^ key[key.length-1]);


        if(!forEncr)
            reverseArray(key);

        m[0] =( right );
        m[1] =( encInt );

    }

    private static void reverseArray(int arr[]) {
        for(int i = 0; i < arr.length / 2; i ++) {
            int temp = arr[i];
            arr[i] = arr[arr.length - i - 1];
            arr[arr.length - i - 1] = temp;
        }
    }

    private static int substitute(int in, int[][] S) {
        int rv;
        int p = (in >>> 24) & 0xff;
        rv =S[0][p] + S[1][(in >>> 16) & 0xff];
        rv =rv ^ S[2][(in >>> 8) & 0xff];
        rv =rv + S[3][in & 0xff];
        return rv;
    }

}
