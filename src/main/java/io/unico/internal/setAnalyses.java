/*
 * Wraps a source stream in a 4096-byte buffer and hands out its bytes after decrypting them one
 * 8-byte block at a time. fillBlock is the single gate that every read, skip and available call
 * goes through. It loads a block once the current one is used up, and reads one byte ahead so it
 * knows whether this is the last block. decryptBlock unpacks the block into two big-endian ints,
 * runs them through BlockCipher.processBlock and packs the result back. In mode 2 it also XORs in
 * the previous ciphertext block, starting from the IV. The fields readPos and blockLength hold the
 * cursor state that all of these methods share.
 */
package io.unico.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Decrypts the wrapped stream in 8-byte blocks; the final byte of the last block gives its padding length.
public class setAnalyses extends FilterInputStream {
    private int[] blockWords;
    private int mode;
    private byte[] chain;
    private CipherTables tables;
    private byte[] block;
    private byte[] lastBlock;
    private final int rounds;
    /**
     * Integer.MAX_VALUE means no look-ahead byte has been read yet; after that the field holds the
     * next source byte or -1 at end.
     */
    private int nextByte = Integer.MAX_VALUE;
    private int readPos;
    /**
     * One-based position within a cycle of cycleLimit blocks; it only moves when partial
     * decryption is active.
     */
    private int roundIndex = 1;
    private int blockLength;
    private final int cycleLength;
    private final int cycleLimit;

    public setAnalyses(InputStream stream, int[] key, byte[] iv, int roundCount, boolean tableFlag, int mode) throws IOException {
        // Passing 100 for both cycle values makes them equal, so every block is decrypted.
        this(stream, key, iv, roundCount, tableFlag, mode, 100, 100);
    }

    private int fillBlock() throws IOException {
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }

        // A new block is loaded only after all 8 bytes of the current one are consumed; otherwise
        // the cached length is returned. An empty source ends here with IllegalStateException.
        if (this.readPos == 8) {
            int filled;
            int count;
            this.block[0] = (byte)this.nextByte;
            if (this.nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }

            // The underlying read may return fewer bytes than asked for, so the loop keeps reading
            // until 8 bytes are in place or the source stops.
            for(filled = 1; filled < 8 && (count = this.in.read(this.block, filled, 8 - filled)) > 0; filled += count) {
            }

            if (filled < 8) {
                throw new IllegalStateException("unexpected block size");
            }

            // Only the first cycleLength blocks of every cycleLimit blocks are decrypted.
            if (this.cycleLength == this.cycleLimit) {
                this.decryptBlock();
            } else {
                // With cycleLength 3 and cycleLimit 5, blocks 1 to 3 are decrypted and blocks 4
                // and 5 pass through unchanged; the index then wraps back to 1.
                if (this.roundIndex <= this.cycleLength) {
                    this.decryptBlock();
                }

                this.advanceRoundIndex();
            }

            this.nextByte = this.in.read();
            this.readPos = 0;
            // A -1 look-ahead marks this as the last block, and its final byte is taken as the
            // count of bytes to hide. For example, 3 gives a blockLength of 5.
            this.blockLength = this.nextByte >= 0 ? 8 : 8 - (this.block[7] & 255);
        }

        return this.blockLength;
    }

    private void decryptBlock() {
        // The ciphertext is saved before it is overwritten, because it becomes the chain value for
        // the next block.
        if (this.mode == 2) {
            System.arraycopy(this.block, 0, this.lastBlock, 0, this.block.length);
        }

        // The masks stop Java's sign extension of each byte from spilling into the higher bits.
        int left = this.block[0] << 24 & -16777216 | this.block[1] << 16 & 16711680 | this.block[2] << 8 & '\uff00' | this.block[3] & 255;
        int right = this.block[4] << 24 & -16777216 | this.block[5] << 16 & 16711680 | this.block[6] << 8 & '\uff00' | this.block[7] & 255;
        // The flag argument is false, and the two result words are written into blockWords.
        BlockCipher.processBlock(left, right, false, this.rounds, this.tables.sboxTable, this.tables.roundKeys, this.blockWords);
        int outLeft = this.blockWords[0];
        int outRight = this.blockWords[1];
        this.block[0] = (byte)(outLeft >> 24);
        this.block[1] = (byte)(outLeft >> 16);
        this.block[2] = (byte)(outLeft >> 8);
        this.block[3] = (byte)outLeft;
        this.block[4] = (byte)(outRight >> 24);
        this.block[5] = (byte)(outRight >> 16);
        this.block[6] = (byte)(outRight >> 8);
        this.block[7] = (byte)outRight;
        // As in CBC decryption, the output is XORed with the previous ciphertext (the IV for the
        // first block), and this block's ciphertext is then kept for the next one.
        if (this.mode == 2) {
            this.xorWithChain();
            System.arraycopy(this.lastBlock, 0, this.chain, 0, this.lastBlock.length);
        }

    }

    private void advanceRoundIndex() {
        if (this.roundIndex < this.cycleLimit) {
            ++this.roundIndex;
        } else {
            this.roundIndex = 1;
        }

    }

    private void xorWithChain() {
        for(int i = 0; i < 8; ++i) {
            this.block[i] ^= this.chain[i];
        }

    }

    @Override
    public int available() throws IOException {
        // Counts only the bytes left in the current block, and may read a new block to get them.
        return this.fillBlock() - this.readPos;
    }

    @Override
    public int read() throws IOException {
        this.fillBlock();
        // Once the cursor reaches a padded final block's length, end of stream is reported.
        if (this.readPos >= this.blockLength) {
            return -1;
        } else {
            byte[] buffer = this.block;
            int pos = this.readPos++;
            return buffer[pos] & 255;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped;
        // Skipped bytes are still decrypted, one at a time, so that the chain and cycle state stay
        // in step.
        for(skipped = 0L; skipped < n && this.read() != -1; ++skipped) {
        }

        return skipped;
    }

    private setAnalyses(InputStream stream, int[] key, byte[] iv, int roundCount, boolean tableFlag, int mode, int cycleLength, int cycleLimit) throws IOException {
        super(new BufferedInputStream(stream, 4096));
        // The round count is clamped to the range 3 to 16; for example 20 becomes 16 and 1 becomes
        // 3.
        this.rounds = Math.min(Math.max(roundCount, 3), 16);
        this.block = new byte[8];
        this.chain = new byte[8];
        this.lastBlock = new byte[8];
        this.blockWords = new int[2];
        // Starting the cursor at 8 makes the first fillBlock load a block.
        this.readPos = 8;
        this.blockLength = 8;
        this.mode = mode;
        if (mode == 2) {
            // Only mode 2 reads the IV, and it needs at least 8 bytes.
            System.arraycopy(iv, 0, this.chain, 0, 8);
        }

        this.tables = new CipherTables(key, this.rounds, true, tableFlag);
        this.cycleLength = cycleLength;
        this.cycleLimit = cycleLimit;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int end = off + len;

        int pos;
        int index;
        for(pos = off; pos < end; buffer[pos++] = this.block[index]) {
            this.fillBlock();
            if (this.readPos >= this.blockLength) {
                // Returns -1 if nothing was copied; otherwise it returns the number copied, which
                // equals pos - off.
                return pos == off ? -1 : len - (end - pos);
            }

            index = this.readPos++;
        }

        return len;
    }

    @Override
    public boolean markSupported() {
        // Mark and reset are refused because the decryption and chain state cannot be rewound.
        return false;
    }
}
