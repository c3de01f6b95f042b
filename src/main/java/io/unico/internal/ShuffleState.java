/*
 * Holds two public ints plus a static helper that reorders chars by a bit mask.
 */
package io.unico.internal;

public class ShuffleState {
    public int first;
    public int second;

    // Moves up to four chars whose mask bit equals the given bit to the front; the rest follow from index 4
    public static char[] shuffle(long mask, char[] chars, int bit) {
        int length = chars.length;
        char[] result = new char[length];
        int front = 0;
        int back = 4;
        for (int index = 0; index < chars.length; index++) {
            // The mask bit at position index decides; bit must be 0 or 1 to ever match, and from
            // index 64 on the long shift distance wraps modulo 64.
            if (((mask >>> index) & 1L) == bit && front < 4) {
                result[front] = chars[index];
            } else {
                if (back < length) {
                    result[back] = chars[index];
                    back++;
                    continue;
                }
                // Once the back region is full, a char takes the next front slot. With mask
                // 0b0101, bit 1 and "abcdef", the result is "acefbd". Fewer than five chars come
                // back in their original order.
                result[front] = chars[index];
            }
            front++;
        }
        return result;
    }
}
