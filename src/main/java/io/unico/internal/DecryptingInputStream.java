/*
 * Decrypts a byte stream on the fly in 16-byte blocks, using a table-driven block cipher whose key
 * schedule and tables come from CipherTables. fillBuffer is the only method that pulls from the
 * source. It reads one whole block, decrypts it or copies it raw depending on the counter cycle,
 * and reads one byte ahead so the last block can have its padding trimmed. The read, skip and
 * available methods call fillBuffer first, then serve bytes of outputBlock from bufferPosition up
 * to bufferLimit.
 */
package io.unico.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends FilterInputStream {
    private static final byte[] invSBox = CipherTables.invSBox;
    private static final int[] invTable0 = CipherTables.invTable0;
    private static final int[] invTable1 = CipherTables.invTable1;
    private static final int[] invTable2 = CipherTables.invTable2;
    private static final int[] invTable3 = CipherTables.invTable3;
    /**
     * Length of the block cycle: counter runs from 1 up to this value, then wraps back to 1.
     */
    private final int maxCounter;
    /**
     * Holds the inverted permutations. decryptBlock reads entries 0..3 of the first four rows as
     * indexes into state, so those values must be 0..3.
     */
    private final byte[][] period;
    /**
     * decryptBlock reads 4*(roundCount+1) of these key words.
     */
    private final int[] rounds;
    /**
     * Blocks whose counter position is at most this value are decrypted; later positions pass
     * through unchanged. When it equals maxCounter, every block is decrypted and the counter never
     * moves.
     */
    private final int decryptLimit;
    private final int roundCount;
    /**
     * Scratch space for the four 32-bit columns of the block being decrypted, reused for every
     * block.
     */
    private final int[] state = new int[4];
    private final byte[] inputBlock = new byte[16];
    private final byte[] outputBlock = new byte[16];
    private int counter = 1;
    /**
     * Integer.MAX_VALUE means no lookahead byte has been read yet. After that it holds the byte
     * following the current block, or -1 at end of stream.
     */
    private int nextByte = Integer.MAX_VALUE;
    /**
     * Both start at 16, so the first fillBuffer sees a used-up buffer and loads a block.
     */
    private int bufferPosition = 16;
    private int bufferLimit = 16;

    // Builds the inverse of each permutation: result[i][permutation[i][j]] = j
    private static byte[][] invert(byte[][] permutations) {
        byte[][] inverted = new byte[permutations.length][];
        for (int i = 0; i < permutations.length; i++) {
            inverted[i] = new byte[permutations[i].length];
            for (int j = 0; j < permutations[i].length; j++) {
                // Each value must be a valid index into its own row, or this throws
                // ArrayIndexOutOfBoundsException; for example {2,0,1} inverts to {1,2,0}.
                inverted[i][permutations[i][j]] = (byte) j;
            }
        }
        return inverted;
    }

    public DecryptingInputStream(InputStream inputStream, int roundCount, byte[] key, byte[][] permutations) {
        // Passes 100 as both the decrypt limit and the cycle length, so with this constructor
        // every block is decrypted.
        this(inputStream, roundCount, key, permutations, 100, 100);
    }

    private DecryptingInputStream(InputStream inputStream, int roundCount, byte[] key, byte[][] permutations,
            int decryptLimit, int maxCounter) {
        // Buffering keeps the single-byte lookahead reads and short block reads from each reaching
        // the raw source.
        super(new BufferedInputStream(inputStream, 4096));
        this.roundCount = roundCount;
        this.rounds = CipherTables.expandKey(key, roundCount);
        this.period = invert(permutations);
        this.decryptLimit = decryptLimit;
        this.maxCounter = maxCounter;
    }

    /**
     * Mark and reset do nothing and markSupported is false; rewinding would need the counter,
     * lookahead and block state restored.
     */
    @Override
    public synchronized void mark(int readLimit) {
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized void reset() throws IOException {
    }

    /**
     * Cycles 1..maxCounter; with maxCounter 4 the sequence is 1, 2, 3, 4, 1, 2 and so on.
     */
    private void advanceCounter() {
        int current = this.counter;
        if (current < this.maxCounter) {
            this.counter = current + 1;
        } else {
            this.counter = 1;
        }
    }

    @Override
    public int available() throws IOException {
        // This can block while a new block is pulled from the source. The count covers only what
        // is left of the current decrypted block.
        fillBuffer();
        return this.bufferLimit - this.bufferPosition;
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public int read() throws IOException {
        fillBuffer();
        int position = this.bufferPosition;
        if (position >= this.bufferLimit) {
            return -1;
        }
        byte[] buffer = this.outputBlock;
        this.bufferPosition = position + 1;
        return buffer[position] & 255;
    }

    @Override
    public long skip(long count) throws IOException {
        long skipped = 0;
        // Decrypts and discards one byte at a time, so the counter cycle stays in step; a count of
        // zero or less returns 0.
        while (skipped < count && read() != -1) {
            skipped++;
        }
        return skipped;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int index = offset;
        // With length 0 the loop never runs and 0 is returned without touching the source.
        int end = length + offset;
        while (index < end) {
            fillBuffer();
            int position = this.bufferPosition;
            if (position >= this.bufferLimit) {
                // Returns -1 only if no byte was copied; otherwise it returns the partial count,
                // e.g. 5 of 8 requested.
                if (index == offset) {
                    return -1;
                }
                return length - (end - index);
            }
            byte[] source = this.outputBlock;
            this.bufferPosition = position + 1;
            buffer[index] = source[position];
            index++;
        }
        return length;
    }

    private int fillBuffer() throws IOException {
        int read;
        int limit;
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }
        // A refill happens only once all 16 bytes were served. After a padded last block,
        // bufferPosition stops at bufferLimit, so later reads return -1.
        if (this.bufferPosition == 16) {
            byte[] block = this.inputBlock;
            int first = this.nextByte;
            block[0] = (byte) first;
            // A negative lookahead means the source is at end while a new block is needed; an
            // empty source therefore throws IllegalStateException.
            if (first >= 0) {
                int filled = 1;
                while (true) {
                    InputStream inputStream = this.in;
                    byte[] target = this.inputBlock;
                    // Loops because read may return fewer bytes than asked, and stops at end of
                    // stream or once the block is full.
                    read = inputStream.read(target, filled, target.length - filled);
                    if (read > 0) {
                        filled += read;
                    }
                    if (read <= 0 || filled >= 16) {
                        break;
                    }
                }
                // A source that ends partway through a block, e.g. 20 bytes in total, leaves
                // filled at 4 and throws.
                if (filled >= 16) {
                    if (this.decryptLimit == this.maxCounter) {
                        decryptBlock(this.inputBlock, 0, this.outputBlock, 0);
                    } else {
                        // Example with decryptLimit 2 and maxCounter 4: blocks 1 and 2 of each
                        // group of four are decrypted, and blocks 3 and 4 are copied raw.
                        if (this.counter <= this.decryptLimit) {
                            decryptBlock(this.inputBlock, 0, this.outputBlock, 0);
                        } else {
                            byte[] raw = this.inputBlock;
                            System.arraycopy(raw, 0, this.outputBlock, 0, raw.length);
                        }
                        advanceCounter();
                    }
                    // Reading one byte ahead shows whether this block is the last, which decides
                    // the padding trim below.
                    int following = this.in.read();
                    this.nextByte = following;
                    this.bufferPosition = 0;
                    // On the last block, the final byte holds the padding length
                    if (following < 0) {
                        // If the last byte is 5, limit becomes 11 and the final five bytes are
                        // never served.
                        limit = 16 - (this.outputBlock[15] & 255);
                    } else {
                        limit = 16;
                    }
                    this.bufferLimit = limit;
                } else {
                    throw new IllegalStateException("unexpected block size");
                }
            } else {
                throw new IllegalStateException("unexpected block size");
            }
        }
        return this.bufferLimit;
    }

    /**
     * Loads the 16 bytes as four big-endian words XORed with key words 0..3, runs roundCount-1
     * table rounds, then a final inverse-substitution round. For each output column and byte lane,
     * period picks which state word supplies that byte.
     */
    private void decryptBlock(byte[] input, int inOffset, byte[] output, int outOffset) {
        int[] state = this.state;
        int[] rounds = this.rounds;
        // The top byte needs no mask because its sign-extension bits shift out past bit 31.
        state[0] = ((input[inOffset] << 24) | ((input[inOffset + 1] & 255) << 16) | ((input[inOffset + 2] & 255) << 8)
                | (input[inOffset + 3] & 255)) ^ rounds[0];
        state[1] = ((input[inOffset + 4] << 24) | ((input[inOffset + 5] & 255) << 16)
                | ((input[inOffset + 6] & 255) << 8) | (input[inOffset + 7] & 255)) ^ rounds[1];
        state[2] = ((input[inOffset + 8] << 24) | ((input[inOffset + 9] & 255) << 16)
                | ((input[inOffset + 10] & 255) << 8) | (input[inOffset + 11] & 255)) ^ rounds[2];
        state[3] = ((input[inOffset + 12] << 24) | ((input[inOffset + 13] & 255) << 16)
                | ((input[inOffset + 14] & 255) << 8) | (input[inOffset + 15] & 255)) ^ rounds[3];
        byte[][] period = this.period;
        byte[] shift0 = period[0];
        byte[] shift1 = period[1];
        byte[] shift2 = period[2];
        byte[] shift3 = period[3];
        int keyIndex = 4;
        // Each round uses four key words. With roundCount 10, rounds 1..9 use words 4..39 and the
        // final round uses 40..43.
        for (int round = 1; round < this.roundCount; round++) {
            int column0 = invTable0[state[shift0[0]] >>> 24] ^ invTable1[(state[shift1[0]] >>> 16) & 255]
                    ^ invTable2[(state[shift2[0]] >>> 8) & 255] ^ invTable3[state[shift3[0]] & 255]
                    ^ rounds[keyIndex];
            int column1 = invTable0[state[shift0[1]] >>> 24] ^ invTable1[(state[shift1[1]] >>> 16) & 255]
                    ^ invTable2[(state[shift2[1]] >>> 8) & 255] ^ invTable3[state[shift3[1]] & 255]
                    ^ rounds[keyIndex + 1];
            int column2 = invTable0[state[shift0[2]] >>> 24] ^ invTable1[(state[shift1[2]] >>> 16) & 255]
                    ^ invTable2[(state[shift2[2]] >>> 8) & 255] ^ invTable3[state[shift3[2]] & 255]
                    ^ rounds[keyIndex + 2];
            int column3 = invTable0[state[shift0[3]] >>> 24] ^ invTable1[(state[shift1[3]] >>> 16) & 255]
                    ^ invTable2[(state[shift2[3]] >>> 8) & 255] ^ invTable3[state[shift3[3]] & 255]
                    ^ rounds[keyIndex + 3];
            // All four columns are computed before state is overwritten, because each column reads
            // several state words.
            state[0] = column0;
            state[1] = column1;
            state[2] = column2;
            state[3] = column3;
            keyIndex += 4;
        }
        // The (byte) casts keep only the low 8 bits, so the shifted key words need no mask.
        int key0 = rounds[keyIndex];
        output[outOffset] = (byte) (invSBox[state[shift0[0]] >>> 24] ^ (key0 >>> 24));
        output[outOffset + 1] = (byte) (invSBox[(state[shift1[0]] >>> 16) & 255] ^ (key0 >>> 16));
        output[outOffset + 2] = (byte) (invSBox[(state[shift2[0]] >>> 8) & 255] ^ (key0 >>> 8));
        output[outOffset + 3] = (byte) (key0 ^ invSBox[state[shift3[0]] & 255]);
        int key1 = rounds[keyIndex + 1];
        output[outOffset + 4] = (byte) (invSBox[state[shift0[1]] >>> 24] ^ (key1 >>> 24));
        output[outOffset + 5] = (byte) (invSBox[(state[shift1[1]] >>> 16) & 255] ^ (key1 >>> 16));
        output[outOffset + 6] = (byte) (invSBox[(state[shift2[1]] >>> 8) & 255] ^ (key1 >>> 8));
        output[outOffset + 7] = (byte) (key1 ^ invSBox[state[shift3[1]] & 255]);
        int key2 = rounds[keyIndex + 2];
        output[outOffset + 8] = (byte) (invSBox[state[shift0[2]] >>> 24] ^ (key2 >>> 24));
        output[outOffset + 9] = (byte) (invSBox[(state[shift1[2]] >>> 16) & 255] ^ (key2 >>> 16));
        output[outOffset + 10] = (byte) (invSBox[(state[shift2[2]] >>> 8) & 255] ^ (key2 >>> 8));
        output[outOffset + 11] = (byte) (key2 ^ invSBox[state[shift3[2]] & 255]);
        int key3 = rounds[keyIndex + 3];
        output[outOffset + 12] = (byte) (invSBox[state[shift0[3]] >>> 24] ^ (key3 >>> 24));
        output[outOffset + 13] = (byte) (invSBox[(state[shift1[3]] >>> 16) & 255] ^ (key3 >>> 16));
        output[outOffset + 14] = (byte) (invSBox[(state[shift2[3]] >>> 8) & 255] ^ (key3 >>> 8));
        output[outOffset + 15] = (byte) (key3 ^ invSBox[state[shift3[3]] & 255]);
    }
}
