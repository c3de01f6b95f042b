package io.unico.internal;

public class CipherState {
    public int index;
    public int left;
    public int right;
    // Decoder state the callers' decode steps set and read: plain values only, this build holds no decoder.
    public int position;
    public int length;
    public int key;
    public int colA;
    public int colB;
    public int rowA;
    public int rowB;
    public int firstColumn;
    public int secondColumn;
    public int firstRow;
    public int secondRow;
    public int output;
    public char firstChar;
    public char secondChar;
    public char first;
    public char second;
    public char current;
    public char value;

    // Steps of the hidden-string decoder, which this build does not hold: they compute nothing and throw.
    public static void prepareKeys(int[] schedule) {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }

    public static int mix(int value) {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }

    public static char[] prepare(long key, char[] chars, int seed) {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }

    public static int sboxLookup(int i){
        int[][] s;
        s = CipherTables.defaults.sboxes;
        return ((s[0][(i >>> 24) & 0xff] + s[1][(i >>> 16) & 0xff]) ^ s[2][(i >>> 8) & 0xff]) + s[3][i & 0xff];
    }



    public static void reverseArray(int[] inputArray){

        for (int i = 0; i < inputArray.length / 2; i++){
            int temp = inputArray[i];
            inputArray[i] = inputArray[inputArray.length - i - 1];
            inputArray[inputArray.length - i - 1] = temp;
        }
    }
}
