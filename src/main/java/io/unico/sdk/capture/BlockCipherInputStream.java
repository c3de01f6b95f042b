package io.unico.sdk.capture;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BlockCipherInputStream extends FilterInputStream {
    private static final int CBC_MODE = 3;

    private final int syncInterval, syncLimit;

    private int nextByte = Integer.MAX_VALUE;

    private int blockPos = 1;
    private int blockOffset = 8;
    private int blockLength = 8;

    private byte[] block = new byte[8];

    private byte[] iv = new byte[8];
    private byte[] prevBlock = new byte[8];

    // Round constant derived from the golden ratio.
    private final static short GOLDEN_SHORT = (short)(32768 * (Math.sqrt(5)-1));

    private int rounds;
    private int mixA, mixB, mixC, mixE;

    private int mode;    // Cipher block mode; CBC_MODE chains blocks through the iv.

    /**
     * Create new cipher stream.
     *
     * @param in      Stream to be decrypted
     * @param pair    Pair of integers representing the key
     * @param keyMode Selects the key schedule; zero uses the default one
     * @param iv      initialization vector
     * @param rounds  Number of rounds to use
     * @param mode    Cipher block mode
     */
    public BlockCipherInputStream(InputStream in, int[] pair, int keyMode, byte[] iv, int rounds, int mode)
            throws IOException {
        this(in, pair, keyMode, iv, rounds, mode, 100, 100);
    }

    private void advanceBlockPos() {
        if (blockPos < syncLimit) {
            ++blockPos;
        } else {
            blockPos = 1;
        }
    }

    /**
     * Create new cipher stream.
     *
     * @param in           Stream to be decrypted
     * @param rounds       Number of rounds to use, clamped to 5..16
     * @param syncInterval Number of blocks decrypted in each cycle of syncLimit blocks
     * @param syncLimit    Length of the block cycle; equal to syncInterval decrypts every block
     */
    private BlockCipherInputStream(InputStream in, int[] pair, int keyMode, byte[] iv, int rounds, int mode,
                                   int syncInterval, int syncLimit)
            throws IOException {
        super(new BufferedInputStream(in, 4096));
        this.rounds = Math.min(Math.max(rounds, 5), 16);
        this.mode = mode;
        if (mode == CBC_MODE) {
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }
        loadKey((((long)(pair[0]) & 0xffffffffL) << 32) | ((long)(pair[1]) & 0xffffffffL), keyMode);
        this.syncInterval = syncInterval;
        this.syncLimit = syncLimit;
    }

    /**
     * Derives the four round-key words from the 64-bit key.
     *
     * @param key 64 bits of key material
     * @param keyMode Zero for the default schedule, otherwise mixed into the key words
     */
    private void loadKey(long key, int keyMode) {
        if ( keyMode == 0 ) {
            loadKeyLong(key);
        } else {
            mixE = (int)key;
            mixB = keyMode * mixE;
            mixC = keyMode ^ mixE;
            mixA = (int)(key >> 32);
        }
    }
    private void loadKeyLong(long key) {
        mixE = (int)key;
        mixB = (int) (((GOLDEN_SHORT * (key>>3)) >> 32));
        mixC = (int)(key >> 32);
        mixA = GOLDEN_SHORT + ((int) (key >> 3));
    }

    private void xorWithIv() {
        for (int i=0; i<8; i++)
            block[i] ^= iv[i];
    }

    /**
     * Returns number of bytes available in current block.
     */
    @Override
    public int available() throws IOException {
        fillBlock();
        return blockLength - blockOffset;
    }

    @Override
    public int read() throws IOException {
        fillBlock();
        if (blockOffset<blockLength)
            return block[blockOffset++] & 0xff;
        else
            return -1;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped;
        for (skipped = 0L; skipped < n && read() != -1; skipped += 1L) {}
        return skipped;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Reads decrypted data, automatically calling fillBlock() as needed.
     */
    @Override
    public int read(byte[] buf, int offset, int len) throws IOException {
        for (int i=offset, n=offset+len; i<n; i++) {
            fillBlock();
            if (blockOffset<blockLength)
                buf[i] = block[blockOffset++];
            else if (i==offset)
                return -1;
            else
                return len-(n-i);
        }
        return len;
    }

    /**
     * Fills decryption buffer with new block of data.
     */
    private int fillBlock() throws IOException {
        if (nextByte == Integer.MAX_VALUE)
            nextByte = in.read();
        if (blockOffset==8) {   // need new block
            block[0] = (byte) nextByte;
            if (nextByte < 0)
                throw new IllegalStateException("unexpected block size");
            int off = 1;
            do {
                int n = in.read(block, off, 8 - off);
                if (n <= 0)
                    break;
                off += n;
            } while (off < 8);
            if (off < 8)
                throw new IllegalStateException("unexpected block size");
            if (syncInterval == syncLimit || blockPos <= syncInterval) {
                decryptBlock();
            }
            if (syncInterval != syncLimit) {
                advanceBlockPos();
            }
            nextByte = in.read();
            blockOffset = 0;
            blockLength = nextByte < 0 ? 8 - (block[7] & 0xFF) : 8;
        }
        return blockLength;
    }

    private void decryptBlock() {
        if (mode == CBC_MODE)                // save block for later xor
            System.arraycopy(block, 0, prevBlock, 0, block.length);

        int y;
        int z;

        y = ((((int)(block[0])<<24) & 0xff000000) + (((int)(block[1])<<16) & 0x00ff0000)
                + (((int)(block[2])<<8) & 0x0000ff00) + ((int)(block[3]) & 0x000000ff));
        z = ((((int)(block[4])<<24) & 0xff000000) + (((int)(block[5])<<16) & 0x00ff0000)
                + (((int)(block[6])<<8) & 0x0000ff00) + ((int)(block[7]) & 0x000000ff));

        int n;

        for (n=0; n<rounds; n++) {
            z -= GOLDEN_SHORT * (rounds-n) + y ^ (y << 4) + mixC ^ (y>>>5) + mixA;
            y -= GOLDEN_SHORT * (rounds-n) + z ^ (z << 4) + mixE ^ (z>>>5) + mixB;
        }

        block[0] = (byte)(y>>24);
        block[1] = (byte)(y>>16);
        block[2] = (byte)(y>>8);
        block[3] = (byte)(y);
        block[4] = (byte)(z>>24);
        block[5] = (byte)(z>>16);
        block[6] = (byte)(z>>8);
        block[7] = (byte)(z);

        if (mode == CBC_MODE) {  // xor with iv and save current ciphertext
            xorWithIv();
            System.arraycopy(prevBlock, 0, iv, 0, prevBlock.length);
        }
    }
}
