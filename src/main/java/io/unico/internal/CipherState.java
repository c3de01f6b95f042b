package io.unico.internal;

public class CipherState {
    public int index;
    public int left;
    public int right;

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
