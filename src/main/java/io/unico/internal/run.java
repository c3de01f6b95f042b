package io.unico.internal;

public class run {


   public run() {
        super();
    }

    // XORs every byte whose index bit is set in the mask with the given value.
    public static void applyMask(byte[] bytes, byte value, long mask) {
        int i = 0;

        while (i < bytes.length) {
            if ((1L << i & mask) != 0L) {
                bytes[i] = (byte) (value ^ bytes[i]);
            }

          i++;
        }
    }


}
