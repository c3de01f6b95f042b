/*
 * Every public read path goes through refillBlock, which loads and decrypts one 8-byte block only
 * after the previous one has been fully consumed, and keeps one byte read ahead so that the block
 * ending the stream can be recognised and trimmed. The constructor wraps the source in a 4096-byte
 * buffer, clamps rounds, copies the IV for PCBC and derives four round keys from key[0], key[1]
 * and the seed. decryptBlock works in place on currBlock and, for PCBC, carries the ciphertext
 * forward as the next mask.
 */
package io.unico.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts an InputStream that was encrypted in 8-byte blocks with a TEA-style cipher.
 * In mode PCBC each decrypted block is also XORed with the previous ciphertext block, starting with the IV.
 * If period and rotation differ, only the first period blocks out of every rotation blocks are decrypted.
 * The last byte of the final block gives the number of padding bytes to drop.
 */
public class TeaInputStream extends FilterInputStream {
    // Byte read ahead of the current block; MAX_VALUE until the first read
    private int next_byte = Integer.MAX_VALUE;

    // first key
    private int first_K = 0;
    /**
     * Round keys: xor_K and second_K feed the zv half, first_K and mult_K the yv half.
     */
    private int second_K = 0;
    private int mult_K = 0;
    private int xor_K = 0;

    /**
     * Position of the current block in the period/rotation cycle, from 1 to rotate.
     */
    private int rot = 1;
    private byte[] currBlock = new byte[8];
    /**
     * PCBC mask for the next block; maskBuf holds the current ciphertext until its decryption
     * ends.
     */
    private byte[] mask = new byte[8];
    private byte[] maskBuf = new byte[8];
    private int rounds = 0;
    /**
     * Read position in currBlock; starting at 8 forces the first call to load a block, and bsize
     * is the count of valid bytes in it.
     */
    private int i = 8;
    private int bsize = 8;
    /**
     * Math.sqrt(5) - 1 times 32768 is about 40503.6; the cast goes through int to 40503 and then
     * wraps to short as -25033.
     */
    private final static short tea_const = (short) (Math.pow(2, 15) * (Math.sqrt(5) - 1));
    private int mode = MODE.ECB;
    private final int period;
    private final int rotate;

    public TeaInputStream(InputStream in, int[] key, int seed, byte[] iv, int rounds, int mode) throws IOException {
        this(in, key, seed, iv, rounds, mode, DEFAULT.PERIOD, DEFAULT.ROTATION);
    }

    private TeaInputStream(InputStream in, int[] key, int seed, byte[] iv, int rounds, int mode, int period, int rotation) throws IOException {
        super(new BufferedInputStream(in, 4096));
        // rounds is clamped to 5 through 16, so 3 becomes 5 and 20 becomes 16.
        rounds = Math.min(Math.max(rounds, 5), 16);
        this.rounds = rounds;
        this.mode = mode;
        // iv needs at least 8 bytes in PCBC mode; other modes ignore it.
        if (mode == MODE.PCBC) System.arraycopy(iv, 0, mask, 0, 8);
        // key[0] becomes the high 32 bits and key[1] the low 32; the masks stop sign extension
        // from overwriting the other half.
        initState((((long) key[0] & 0xFFFFFFFFL) << 32) | ((long) key[1] & 0xFFFFFFFFL), seed);
        this.period = period;
        this.rotate = rotation;
    }

    private void advanceRotation() {
        // Cycles 1, 2, ..., rotate, then back to 1.
        if (rot < rotate) {
            rot++;
        } else {
            rot = 1;
        }
    }

    public int read() throws IOException {
        refillBlock();
        if (i < bsize) {
            int ret = currBlock[i++] & 0xFF;
            return ret;
        } else {
            return -1;
        }
    }

    public long skip(long n) throws IOException {
        long i;
        for (i = 0; i < n && read() != -1; i++) {
        }
        return i;
    }

    private int refillBlock() throws IOException {
        // The look-ahead byte is fetched on first use, so the constructor reads nothing from the
        // source.
        if (next_byte == Integer.MAX_VALUE) {
            next_byte = in.read();
        }

        if (i == 8) {
            // An empty source or a partial final block throws IllegalStateException rather than
            // returning end of stream.
            currBlock[0] = (byte) next_byte;
            if (next_byte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int j = 1;
            int c;
            do {
                // read may return fewer bytes than asked, so it is repeated until the block is
                // full or the source ends.
                c = in.read(currBlock, j, 8 - j);
                if (c > 0) {
                    j += c;
                } else {
                    break;
                }
            } while (j < 8);

            if (j < 8) {
                throw new IllegalStateException("unexpected block size");
            }
            if (period == rotate) {
                decryptBlock();
            } else {
                // For period 2 and rotation 5, blocks 1 and 2 of every five are decrypted and
                // blocks 3 to 5 are passed through as read.
                if (rot <= period) {
                    decryptBlock();
                }
                advanceRotation();
            }
            next_byte = in.read();
            i = 0;
            // Only the block followed by end of stream is trimmed: its last byte counts padding,
            // so a last byte of 3 leaves 5 readable bytes.
            bsize = next_byte >= 0 ? 8 : 8 - (currBlock[7] & 255);
        }
        return bsize;
    }

    public int read(byte b[], int off, int len) throws IOException {
        int i = off;
        while (i < off + len) {
            refillBlock();
            // The field this.i is the block position; the local i is the index into b.
            if (this.i < bsize) {
                b[i++] = currBlock[this.i++];
            } else {
                // End of stream is reported only when nothing was copied; otherwise the partial
                // count is returned.
                if (i == off) {
                    return -1;
                } else {
                    return i - off;
                }
            }
        }
        return len;

    }

    /**
     * May block while loading the next block, and reports only the bytes left in the current
     * block.
     */
    public int available() throws IOException {
        refillBlock();
        return bsize - i;
    }

    /**
     * Blocks are decrypted in place, so earlier bytes cannot be replayed.
     */
    public boolean markSupported() {
        return false;
    }


    private void applyMask() {
        for (int i = 0; i < 8; i++) {
            currBlock[i] = (byte) (currBlock[i] ^ mask[i]);
        }
    }

    private void initStateSimple(long key) {
        first_K = (int) key;
        mult_K = (int) ((key >> 3) * tea_const >> 32);
        xor_K = (int) (key >> 32);
        second_K = (int) ((key >> 3) + tea_const);
    }

    private void initState(long key, int seed) {
        if (seed == 0) {
            initStateSimple(key);
        } else {
            first_K = (int) key;
            mult_K = first_K * seed;
            xor_K = first_K ^ seed;
            second_K = (int) (key >> 32);
        }
    }

    private void decryptBlock() {
        // The ciphertext is saved before the in-place decryption overwrites it, to become the next
        // block's mask.
        if (mode == MODE.PCBC) System.arraycopy(currBlock, 0, maskBuf, 0, currBlock.length);

        int yv = (currBlock[0] << 24) & 0xFF000000;
        yv += (currBlock[1] << 16) & 0x00FF0000;
        yv += (currBlock[2] << 8) & 0x0000FF00;
        yv += currBlock[3] & 0x000000FF;

        int zv = (currBlock[4] << 24) & 0xFF000000;
        zv += (currBlock[5] << 16) & 0x00FF0000;
        zv += (currBlock[6] << 8) & 0x0000FF00;
        zv += currBlock[7] & 0x000000FF;

        for (int j = 0; j < rounds; j++) {
            // sum runs from tea_const * rounds down to tea_const, undoing the rounds in reverse,
            // and zv is undone before yv because it was updated last; the long sum makes each
            // expression long and -= narrows it back to int.
            long sum = tea_const * (rounds - j);
            zv -= ((yv << 4) + xor_K) ^ (yv + sum) ^ ((yv >>> 5) + second_K);
            yv -= ((zv << 4) + first_K) ^ (zv + sum) ^ ((zv >>> 5) + mult_K);
        }
        currBlock[0] = (byte) ((yv >> 24) & 0x000000FF);
        currBlock[1] = (byte) ((yv >> 16) & 0x000000FF);
        currBlock[2] = (byte) ((yv >> 8) & 0x000000FF);
        currBlock[3] = (byte) (yv & 0x000000FF);

        currBlock[4] = (byte) ((zv >> 24) & 0x000000FF);
        currBlock[5] = (byte) ((zv >> 16) & 0x000000FF);
        currBlock[6] = (byte) ((zv >> 8) & 0x000000FF);
        currBlock[7] = (byte) (zv & 0x000000FF);
        if (mode == MODE.PCBC) {
            applyMask();
            System.arraycopy(maskBuf, 0, mask, 0, currBlock.length);
        }
    }

    /**
     * Only PCBC changes behaviour; any mode value other than 3 decrypts as ECB.
     */
    static final class MODE {
        final static int ECB = 0;
        final static int PCBC = 3;
    }

    /**
     * Equal period and rotation mean every block is decrypted.
     */
    private static final class DEFAULT {
        final static int PERIOD = 100;
        final static int ROTATION = 100;
    }

}
