package io.unico.internal;

public class onSuccess {

   public onSuccess() {
        super();
    }

    // XORs every byte whose index bit is set in the mask with the given value.
    public static void applyXorMask(byte[] bytes, byte value, long mask) {
        int index = 0;


        while (index < bytes.length) {
            if ((1L << index & mask) != 0L) {
                bytes[index] ^= value;
            }

            ++index;
        }

    }
}
