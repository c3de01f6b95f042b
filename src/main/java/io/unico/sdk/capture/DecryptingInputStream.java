/*
 * Wraps a byte stream and decrypts it in 8-byte blocks with FeistelCipher, serving plaintext
 * through the usual InputStream reads. All reads go through fillBuffer, which loads and decrypts a
 * new block once the current one is used up. fillBuffer then reads one byte ahead to learn whether
 * that block was the last, whose final byte holds the padding count. In mode 2, each decrypted
 * block is XORed with the previous ciphertext block, starting from the initial value.
 */
package io.unico.sdk.capture;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends FilterInputStream {
    private BlockCipherKey keySchedule;
    private final int roundCount;
    private int mode;
    private final int limit;
    private byte[] feedback;
    private byte[] prevBlock;
    private int counter = 1;
    private final int resetAt;
    /**
     * Integer.MAX_VALUE means no look-ahead byte has been read yet; otherwise this holds the next
     * byte, or -1 at end of stream.
     */
    private int lookahead = Integer.MAX_VALUE;
    private int[] cipherWords;
    private byte[] block;
    private int blockPos;
    private int blockLen;

    public DecryptingInputStream(InputStream in, int[] key, byte[] initValue, int blockSize, boolean forEncryption, int mode) throws IOException {
        this(in, key, initValue, blockSize, forEncryption, mode, 100, 100);
    }

    private void processBlock() {
        if (mode == 2) {
            // Saves the ciphertext before decryption overwrites it, because chaining needs it for
            // the next block.
            System.arraycopy(block, 0, prevBlock, 0, block.length);
        }

        // Java masks int shift counts to five bits, so << 56 acts as << 24 and each term places
        // one byte into a big-endian word; for example, bytes 01 02 03 04 give 0x01020304.
        int ret0 = (block[0] << 56 & 0xFF000000) +
                (block[1] << 48 & 0x00FF0000) +
                (block[2] << 40 & 0x0000FF00) +
                (block[3] << 32 & 0x000000FF);


        int ret1 = (block[4] << 56 & 0xFF000000) +
                (block[5] << 48 & 0x00FF0000) +
                (block[6] << 40 & 0x0000FF00) +
                (block[7] << 32 & 0x000000FF);


        FeistelCipher.processBlock(ret0, ret1, false, roundCount, keySchedule.subKeys, keySchedule.tables, cipherWords);
        int n1 = cipherWords[0];
        int n2 = cipherWords[1];
        // Likewise, >> 56 acts as >> 24, so each word is written back high byte first.
        block[0] = (byte) (n1 >> 56);
        block[1] = (byte) (n1 >> 48);
        block[2] = (byte) (n1 >> 40);
        block[3] = (byte) (n1 >> 32);
        block[4] = (byte) (n2 >> 56);
        block[5] = (byte) (n2 >> 48);
        block[6] = (byte) (n2 >> 40);
        block[7] = (byte) (n2 >> 32);


        // Chained mode: XOR with the previous ciphertext block and keep this one for the next
        if (mode == 2) {
            xorFeedback();
            // feedback now holds this block's ciphertext for the next call.
            System.arraycopy(prevBlock, 0, feedback, 0, prevBlock.length);
        }
    }

    private DecryptingInputStream(InputStream in, int[] key, byte[] initValue, int blockSize, boolean forEncryption, int mode, int resetAt, int limit) throws IOException {
        super(new BufferedInputStream(in, 1024 * 4));
        // The blockSize argument sets the round count, clamped to 3..16; for example, 20 gives 16
        // and 1 gives 3.
        this.roundCount = Math.min(Math.max(blockSize, 3), 16);
        this.block = new byte[8];
        this.feedback = new byte[8];
        this.prevBlock = new byte[8];
        this.cipherWords = new int[2];
        // Starting at 8 makes the first read load a block.
        this.blockPos = 8;
        this.blockLen = 8;
        this.mode = mode;
        if (mode == 2) {
            // In mode 2, initValue must hold at least 8 bytes.
            System.arraycopy(initValue, 0, feedback, 0, 8);
        }
        this.keySchedule = new BlockCipherKey(key, roundCount, true, forEncryption);
        this.resetAt = resetAt;
        this.limit = limit;
    }

    private void xorFeedback() {
        for (int it = 0; it < 8; it++) {
            block[it] ^= feedback[it];
        }
    }

    private int fillBuffer() throws IOException {
        if (lookahead == Integer.MAX_VALUE) {
            lookahead = in.read();
        }

        if (blockPos == 8) {
            block[0] = (byte) lookahead;
            // An empty stream, or one whose length is not a multiple of 8, throws
            // IllegalStateException here or just below.
            if (lookahead < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int numBytes = 1;
            int got;
            do {
                got = in.read(block, numBytes, 8 - numBytes);
                if (got <= 0) {
                    break;
                }
                numBytes += got;
            } while (numBytes < 8);

            if (numBytes < 8) {
                throw new IllegalStateException("unexpected block size");
            } else if (resetAt == limit) {
                processBlock();
            } else {
                if (counter <= resetAt) {
                    processBlock();
                }
                advanceCounter();
            }

            // The look-ahead byte is how the final block is found; for example, a last byte of 3
            // leaves 5 readable bytes.
            lookahead = in.read();
            blockPos = 0;
            // The final block carries its padding length in the last byte
            blockLen = (lookahead < 0) ? (8 - (block[7] & 0xff)) : 8;
        }

        return blockLen;
    }

    private void advanceCounter() {
        if (counter < limit) {
            counter++;
        } else {
            counter = 1;
        }
    }

    @Override
    public int available() throws IOException {
        fillBuffer();
        // Counts only the current block, even when more data follows.
        return blockLen - blockPos;
    }

    @Override
    public int read() throws IOException {
        fillBuffer();
        if (blockPos < blockLen) {
            return block[blockPos++] & 0xff;
        } else {
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        for (int i = offset; i < offset + length; i++) {
            fillBuffer();
            if (blockPos < blockLen) {
                buffer[i] = block[blockPos++];
            } else {
                if (i == offset) {
                    return -1;
                } else {
                    // Equals i - offset, the number of bytes copied so far.
                    return length - (offset + length - i);
                }
            }
        }
        return length;
    }

    @Override
    public long skip(long number) throws IOException {
        long count = 0;
        // Skips by decrypting byte by byte, so the count is in plaintext bytes.
        while ((count < number) && (read() != -1)) {
            count++;
        }

        return count;
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
