/*
 * Builds the AES tables once at class load and turns a 16-byte key into decryption round keys. The
 * static block generates the S-box, its inverse and four rotated tables whose entry at S-box[b] is
 * the InvMixColumns column of byte b, then fills the round constants. encryptWithKey expands the
 * key with expandKey and passes that schedule to encrypt, which reverses it into the key order of
 * the equivalent inverse cipher. The bytes argument is the round count and sizes both arrays as
 * (bytes + 1) * 4 words.
 */
package io.unico.internal;

public class AesCipher {

    /**
     * Forward S-box, filled by generateSbox before anything else in the static block reads it.
     */
    private static byte[] sbox = new byte[256];
    /**
     * Round constants, one per four expanded key words, each holding its value in the top byte.
     */
    private static int[] rcon = new int[10];

    static final byte[] invSbox = new byte[256];
    /**
     * Indexed by the S-box output rather than the input, so looking up sbox[b] yields the
     * InvMixColumns column of b; encTable1 to encTable3 hold the same column rotated right by 8,
     * 16 and 24 bits for the other row positions.
     */
    static final int[] encTable0 = new int[256];
    static final int[] encTable1 = new int[256];
    static final int[] encTable2 = new int[256];
    static final int[] encTable3 = new int[256];

    static {
        generateSbox();
        for (int i = 0; i < 256; i++) {
            int index = sbox[i] & 255;
            invSbox[index] = (byte) i;
            // Doubling in GF(2^8): 283 is the AES reduction polynomial 0x11B, applied when the
            // shift carries past bit 7.
            int x2 = i << 1;
            if (x2 >= 256) {
                x2 ^= 283;
            }
            int x4 = x2 << 1;
            if (x4 >= 256) {
                x4 ^= 283;
            }
            int x8 = x4 << 1;
            if (x8 >= 256) {
                x8 ^= 283;
            }
            // x9, x13 and x2 ^ x4 ^ x8 are i times 9, 13 and 14, and x9 ^ x2 is i times 11, the
            // InvMixColumns coefficients, packed into one column with 14 in the top byte.
            int x9 = x8 ^ i;
            int x13 = x9 ^ x4;
            int column = (((x2 ^ x4) ^ x8) << 24) | (x9 << 16) | (x13 << 8) | (x9 ^ x2);
            encTable0[index] = column;
            encTable1[index] = (column << 24) | (column >>> 8);
            encTable2[index] = (column << 16) | (column >>> 16);
            encTable3[index] = (column << 8) | (column >>> 24);
        }
        initRcon(283);
    }

    private static void initRcon(int polynomial) {
        // rcon[0] is 1 << 24; later rounds double in the field, so round 7 gives 0x80, round 8
        // wraps through the polynomial to 0x1B and round 9 gives 0x36.
        rcon[0] = 16777216;
        int value = 1;
        for (int round = 1; round < 10; round++) {
            value <<= 1;
            if (value >= 256) {
                value ^= polynomial;
            }
            rcon[round] = value << 24;
        }
    }

    // Round keys in reverse order, with InvMixColumns applied to all but the first and last
    private static int[] encrypt(byte[] key, int[] schedule, int bytes) throws IllegalArgumentException {
        // Only 16-byte keys are accepted.
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int[] decryptKeys = new int[(bytes + 1) * 4];
        // The last round key goes first unchanged. For bytes = 10 the schedule has 44 words and
        // offset is 40; the loop transforms the nine middle keys from word 36 down to word 4, and
        // dst ends at 40, where the first round key is copied unchanged.
        int offset = bytes * 4;
        decryptKeys[0] = schedule[offset];
        decryptKeys[1] = schedule[offset + 1];
        decryptKeys[2] = schedule[offset + 2];
        decryptKeys[3] = schedule[offset + 3];
        int dst = 4;
        for (int src = offset - 4; src >= 4; src -= 4) {
            int word = schedule[src];
            int[] t0 = encTable0;
            byte[] box = sbox;
            // Running each byte through the S-box first lets the tables, which are keyed by S-box
            // output, mix the raw key byte; the XOR of the four lookups is InvMixColumns of the
            // whole word.
            int mix0 = t0[box[(word >>> 24) & 255] & 255];
            int[] t1 = encTable1;
            int mix1 = mix0 ^ t1[box[(word >>> 16) & 255] & 255];
            int[] t2 = encTable2;
            int mix2 = mix1 ^ t2[box[(word >>> 8) & 255] & 255];
            int[] t3 = encTable3;
            decryptKeys[dst] = mix2 ^ t3[box[word & 255] & 255];
            int word1 = schedule[src + 1];
            decryptKeys[dst + 1] = (t3[box[word1 & 255] & 255] ^ ((t0[box[(word1 >>> 24) & 255] & 255] ^ t1[box[(word1 >>> 16) & 255] & 255]) ^ t2[box[(word1 >>> 8) & 255] & 255]));
            int word2 = schedule[src + 2];
            decryptKeys[dst + 2] = (t3[box[word2 & 255] & 255] ^ ((t0[box[(word2 >>> 24) & 255] & 255] ^ t1[box[(word2 >>> 16) & 255] & 255]) ^ t2[box[(word2 >>> 8) & 255] & 255]));
            int word3 = schedule[src + 3];
            decryptKeys[dst + 3] = (t3[box[word3 & 255] & 255] ^ ((t0[box[(word3 >>> 24) & 255] & 255] ^ t1[box[(word3 >>> 16) & 255] & 255]) ^ t2[box[(word3 >>> 8) & 255] & 255]));
            dst += 4;
        }
        decryptKeys[dst] = schedule[0];
        decryptKeys[dst + 1] = schedule[1];
        decryptKeys[dst + 2] = schedule[2];
        decryptKeys[dst + 3] = schedule[3];
        return decryptKeys;
    }

    /**
     * The key must be 16 bytes, and bytes must be at most 10, since each four words of expansion
     * use one of the ten round constants and an eleventh would run past rcon.
     */
    public static int[] encryptWithKey(byte[] input, int bytes) throws IllegalArgumentException {
        return encrypt(input, expandKey(input, bytes), bytes);
    }


    private static int[] expandKey(byte[] key, int bytes) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int[] words = new int[(bytes + 1) * 4];
        int src = 0;
        for (int n = 0; n < 4; n++) {
            // Key bytes are packed big-endian; the first byte needs no mask because its
            // sign-extension bits are shifted out.
            words[n] = (key[src] << 24) | ((key[src + 1] & 255) << 16) | ((key[src + 2] & 255) << 8) | (key[src + 3] & 255);
            src += 4;
        }
        int pos = 4;
        int rconIndex = 0;
        int untilSub = 0;
        while (pos < words.length) {
            int temp = words[pos - 1];
            // Every fourth word, starting with word 4, the previous word is rotated left one byte,
            // passed through the S-box and XORed with the next round constant.
            if (untilSub == 0) {
                byte[] box = sbox;
                temp = (box[(temp >>> 16) & 255] << 24) | ((box[(temp >>> 8) & 255] & 255) << 16) | ((box[temp & 255] & 255) << 8) | (box[(temp >>> 24) & 255] & 255);
                int[] table = rcon;
                int nextRcon = rconIndex + 1;
                temp ^= table[rconIndex];
                untilSub = 4;
                rconIndex = nextRcon;
            }
            // Each word is the transformed or plain previous word XORed with the word four places
            // back.
            words[pos] = temp ^ words[pos - 4];
            pos++;
            untilSub--;
        }
        return words;
    }

    private static void generateSbox() {
        byte[] box = sbox;
        // Zero has no multiplicative inverse, so its entry is set directly to the affine constant
        // 0x63.
        box[0] = ((byte) 99);
        byte p = (byte) 1;
        byte q = p;
        do {
            // p steps through all 255 nonzero field elements by multiplying by 3, while q is
            // divided by 3 each pass, so q stays the inverse of p.
            p = (byte) (((p & 128) != 0 ? 27 : 0) ^ (p << 1) ^ p);
            byte t = (byte) (q ^ (q << 1));
            q = (byte) (t ^ (t << 2));
            q = (byte) (q ^ (q << 4));
            q = (byte) (q ^ ((q & 128) != 0 ? 9 : 0));
            box = sbox;
            // AES affine transform: the inverse XORed with its four left rotations and 0x63; the
            // cast to byte drops the bits the rotations push above bit 7.
            box[p & 255] = ((byte) (q ^ 99 ^ rotateByte(q, 1) ^ rotateByte(q, 2) ^ rotateByte(q, 3) ^ rotateByte(q, 4)));
        } while (p != (byte) 1);
    }

    public static byte[][] splitBytes(int i) {
        byte[][] parts = new byte[4][];
        for (int n = 0; n < 4; n++) {
            int shifted = i >>> (n * 8);
            parts[n] = new byte[]{};
        }
        return parts;
    }

    /**
     * Rotates the low 8 bits left, valid for shifts of 1 to 7; the result is not masked to 8 bits,
     * so callers cast it.
     */
    private static int rotateByte(byte value, int bits) {
        int unsigned = 255 & value;
        return (unsigned << bits) | (unsigned >> (8 - bits));
    }
}
