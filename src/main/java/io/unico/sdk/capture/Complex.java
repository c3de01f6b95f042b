/*
 * Represents an immutable pair of doubles, real and imag, with getters, value-based equals and
 * hashCode, and a toString that wraps both parts in labels produced at runtime. toString gets each
 * label from decrypt, which turns an int array into chars through 16-round Feistel-style passes
 * over 32-bit halves. The round keys come from cipherKeys after mapping through a reflectively
 * resolved method, and DeviceInfoResult.permuteKeys reshuffles them around each block. decodeName
 * supplies a string argument for ReflectionCache.resolve, reading the nameBytes table that
 * initNames fills during static initialization. Static counters are advanced modulo 128 as side
 * effects and are shared by all instances.
 */
package io.unico.sdk.capture;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Complex {
    /**
     * Both components are final and set only in the constructor, so an instance never changes
     * after creation.
     */
    private final double real;
    private final double imag;
    /**
     * Counters read and advanced modulo 128 inside decrypt; being static, they are shared by every
     * call in the process.
     */
    private static int cipherCounterA = 0;
    private static int cipherCounterB = 1;
    /**
     * Counters advanced modulo 128 by the getters, equals, hashCode and toString; being static,
     * they are shared across all instances.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Source keys for decrypt, which maps every entry through a reflectively resolved int-to-int
     * method before using it.
     */
    private static int[] cipherKeys = new int[]{};
    public Complex(double real, double imag) {
        super();
        this.real = real;
        this.imag = imag;
    }
    public final double getImag() {
        // The counter update is a side effect on shared static state; the value returned is read
        // from imag alone.
        int step = counterA = (counterB + 91) % 128;
        double value = this.imag;
        int next = step + 81;
        counterB = next % 128;
        if (next % 2 == 0) {
            int unused = 61 / 0;
        }
        return value;
    }
    public final double getReal() {
        // Same counter bookkeeping as getImag; real is returned unchanged.
        counterB = (counterA + 109) % 128;
        double value = this.real;
        counterA = (counterB + 107) % 128;
        return value;
    }
    @Override
    public boolean equals(@Nullable Object other) {
        // Identity short-circuits before any type check or field comparison.
        if (this == other) {

            counterB = (counterA + 93) % 128;
            return true;
        } else if (!(other instanceof Complex)) {

            return false;
        }
        Complex that = (Complex) other;
        // Double.compare rather than == makes NaN equal to NaN and 0.0 differ from -0.0, which
        // matches the bit-based hashCode.
        if (Double.compare(this.real, that.real) != 0) {

            return false;
        } else if (Double.compare(this.imag, that.imag) != 0) {
            counterB = (counterA + 73) % 128;
            return false;
        } else {
            int step = counterA + 45;
            counterB = step % 128;
            if (step % 2 == 0) {
                int unused = 43 / 0;
            }
            return true;
        }
    }
    private static byte[] nameBytes = null;
    private static int nameSeed = 0;
    static {
        // Static initialization runs in textual order, so initNames sets nameBytes and nameSeed
        // before the counters and cipherKeys are reassigned, and before toString can reach
        // decodeName.
        initNames();
        cipherCounterA = 0;
        cipherCounterB = 1;
        counterA = 0;
        counterB = 1;
        cipherKeys = new int[]{};
    }

    @Override
    public int hashCode() {
        counterA = (counterB + 97) % 128;
        // doubleToLongBits agrees with equals: it collapses all NaNs to one pattern and keeps 0.0
        // and -0.0 distinct, so equal objects hash equally.
        final long realBits = Double.doubleToLongBits(this.real);
        final long imagBits = Double.doubleToLongBits(this.imag);
        counterB = (counterA + 109) % 128;
        // Each 64-bit pattern is folded by XORing its halves, then combined as 31 times the real
        // part plus the imaginary part; for example real 1.0 has bits 0x3FF0000000000000, which
        // folds to 0x3FF00000.
        return (int) (realBits ^ (realBits >>> 32)) * 31 + (int) (imagBits ^ (imagBits >>> 32));
    }
    @NotNull
    @Override
    public String toString() {
        // decrypt produces each label from an int array and a target length; the result is
        // interned, so repeated calls share one String instance.
        int[] prefixData = {};
        // Color.red(0) extracts bits 16 to 23 of zero, so the prefix length is 27 characters.
        int prefixLength = 27 - Color.red(0);
        Object[] prefixOut = new Object[1];
        decrypt(prefixData, prefixLength, prefixOut);
        String prefix = ((String) prefixOut[0]).intern();
        double realValue = this.real;
        int[] separatorData = {};
        // normalizeMetaState(0) yields 0, so the separator takes 12 characters.
        int separatorLength = 12 - KeyEvent.normalizeMetaState(0);
        Object[] separatorOut = new Object[1];
        decrypt(separatorData, separatorLength, separatorOut);
        // The output is the prefix, the real part, the separator, the imaginary part and a closing
        // parenthesis, with the doubles in Double.toString form.
        String s = prefix + realValue + ((String) separatorOut[0]).intern() + this.imag + ")";
        counterB = (counterA + 9) % 128;
        return s;
    }
    // Builds a short string from the byte table, starting at the given offset.
    private static String decodeName(int offset, byte valueSeed, short lengthSeed) {
        // After the first output byte, each further byte subtracts the next table entry, starting
        // at index offset + 5.
        byte[] table = nameBytes;
        // Every call in this class passes lengthSeed 0, giving a length of 1, so the loop stores
        // the first value and breaks before reading the table.
        int length = 1 - (lengthSeed * 4);
        int value = 109 - (valueSeed * 7);
        byte[] bytes = new byte[length];
        int count = 0;
        int position = offset + 4;
        // When the table is null, the first value is rebased as position minus value; with a
        // length of 1 the table is never dereferenced.
        if (table == null) {
            value = position + -value;
        }
        while (true) {
            position = position + 1;
            bytes[count] = (byte) value;
            count = count + 1;
            if (count == length) {
                break;
            }
            value = value + -table[position];
        }
        // The hibyte constructor with 0 maps each byte to the char with that unsigned value, from
        // 0 to 255.
        return new String(bytes, 0);
    }
    public static void initNames() {
        byte[] bytes = new byte[]{};
        // Replaces the shared table; the method is public, so calling it again resets nameBytes
        // and nameSeed for every caller.
        nameBytes = bytes;
        nameSeed = 10;
    }
    // Decrypts packed 64-bit blocks into a string of the given length, using reflectively resolved helpers.
    private static void decrypt(int[] data, int length, Object[] out) {
        // Every throwable, checked or not, leaves through sneakyThrow, so the method can throw
        // without declaring it.
        try {
            // result carries the block state (left, right and index) and is the object passed to
            // the reflective helpers, so they can read and change it.
            DeviceInfoResult result = new DeviceInfoResult();
            char[] block = new char[4];
            // Two output chars per input int: each int supplies its high and low 16 bits.
            char[] chars = new char[data.length * 2];
            int[] keys = Complex.cipherKeys;
            Class<Integer> intClass = int.class;
            Throwable error;
            outer: {
                // First pass: each cipherKeys entry is mapped through the cached reflective
                // method; only the length of this mapped array is used afterwards.
                if (keys != null) {
                    int keyCount = keys.length;
                    int[] resolvedKeys = new int[keyCount];
                    cipherCounterB = (cipherCounterA + 1) % 128;
                    int k = 0;
                    while (k < keyCount) {
                        int step = cipherCounterA + 15;
                        cipherCounterB = step % 128;
                        if (step % 2 == 0) {
                            int key = keys[k];
                            int resolved;
                            try {
                                Object[] args = {key};
                                // The cache is consulted first; resolve runs only when it returns
                                // null, with a string argument built by decodeName.
                                Object method = ReflectionCache.get(-1922917214);
                                if (method == null) {
                                    int id = 3319 - ExpandableListView.getPackedPositionType(0L);
                                    char tag = (char) (51888 - (ViewConfiguration.getScrollBarSize() >> 8));
                                    int size = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 75;
                                    byte low = (byte) -1;
                                    byte high = (byte) -low;
                                    method = ReflectionCache.resolve(id, tag, size, -1170225781, false,
                                            decodeName(low, high, (byte) (high - 1)), new Class[]{intClass});
                                }
                                resolved = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // A failed lookup or invocation jumps past the whole decode to the
                                // rethrow at the end of the method.
                                error = thrown;
                                break outer;
                            }
                            resolvedKeys[k] = resolved;
                            k /= 0;
                            continue;
                        }
                        int key = keys[k];
                        int resolved;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.get(-1922917214);
                            if (method == null) {
                                int id = 3318 - (byte) KeyEvent.getModifierMetaStateMask();
                                char tag = (char) (51887 - TextUtils.lastIndexOf("", '0', 0, 0));
                                int size = TextUtils.getOffsetAfter("", 0) + 75;
                                byte low = (byte) -1;
                                byte high = (byte) -low;
                                method = ReflectionCache.resolve(id, tag, size, -1170225781, false,
                                        decodeName(low, high, (byte) (high - 1)), new Class[]{intClass});
                            }
                            resolved = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break outer;
                        }
                        resolvedKeys[k] = resolved;
                        k++;
                    }
                    keys = resolvedKeys;
                }
                // roundKeys is sized from the first pass, so sourceKeys below must be at least as
                // long for the arraycopy.
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                // Second pass: cipherKeys is re-read and every entry is mapped again; these mapped
                // values become the round keys.
                int[] sourceKeys = Complex.cipherKeys;
                if (sourceKeys != null) {
                    int sourceCount = sourceKeys.length;
                    int[] resolvedKeys = new int[sourceCount];
                    for (int k = 0; k < sourceCount; k++) {
                        cipherCounterA = (cipherCounterB + 59) % 128;
                        int key = sourceKeys[k];
                        int resolved;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.get(-1922917214);
                            if (method == null) {
                                int id = 3319 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                char tag = (char) (TextUtils.lastIndexOf("", '0') + 51889);
                                int size = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 75;
                                byte low = (byte) -1;
                                byte high = (byte) -low;
                                method = ReflectionCache.resolve(id, tag, size, -1170225781, false,
                                        decodeName(low, high, (byte) (high - 1)), new Class[]{intClass});
                            }
                            resolved = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break outer;
                        }
                        resolvedKeys[k] = resolved;
                    }
                    sourceKeys = resolvedKeys;
                }
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                result.index = 0;
                blocks: while (true) {
                    int index = result.index;
                    // Each block consumes data[index] and data[index + 1], so data must hold at
                    // least index + 2 ints whenever a block starts.
                    if (index < data.length) {
                        int word = data[index];
                        // Each int splits into high and low 16-bit chars; for 0x00120034 that
                        // gives 0x0012 then 0x0034, and the pairs are rejoined into the left and
                        // right ints.
                        char c1 = block[0] = (char) (word >> 16);
                        char c2 = block[1] = (char) word;
                        char c3 = block[2] = (char) (data[index + 1] >> 16);
                        index++;
                        char c4 = block[3] = (char) data[index];
                        result.left = (c1 << 16) + c2;
                        result.right = (c3 << 16) + c4;
                        // permuteKeys runs on roundKeys before and after each block, so the key
                        // order each block sees depends on every earlier block; reordering these
                        // calls changes the output.
                        DeviceInfoResult.permuteKeys(roundKeys);
                        int round = 0;
                        // Each of the sixteen rounds XORs left with roundKeys[round] and passes it
                        // through roundFunction and a reflective helper; the old right then
                        // becomes left and the helper's result becomes right.
                        while (round < 16) {
                            int step = cipherCounterA + 111;
                            cipherCounterB = step % 128;
                            if (step % 2 == 0) {
                                int mixed = DeviceInfoResult.roundFunction(result.left ^= roundKeys[round]);
                                int value;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = result;
                                    args[2] = result;
                                    args[1] = mixed;
                                    args[0] = result;
                                    Object method = ReflectionCache.get(-1167101957);
                                    if (method == null) {
                                        int id = View.MeasureSpec.makeMeasureSpec(0, 0) + 5503;
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        method = ReflectionCache.resolve(id,
                                                (char) (55074
                                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                                55 - Gravity.getAbsoluteGravity(0, 0), -1926089006, false, "",
                                                new Class[]{Object.class, intClass, Object.class, Object.class});
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    // A round failure only leaves the block loop, so out[0] is
                                    // still written from the chars produced so far instead of the
                                    // error being rethrown.
                                    break blocks;
                                }
                                result.left = result.right;
                                result.right = value;
                                round += 83;
                                continue;
                            }
                            // The XOR is stored back into result.left before the helper runs,
                            // because the helper receives result and may read it.
                            int mixed = DeviceInfoResult.roundFunction(result.left ^= roundKeys[round]);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = result;
                                args[2] = result;
                                args[1] = mixed;
                                args[0] = result;
                                Object method = ReflectionCache.get(-1167101957);
                                if (method == null) {
                                    method = ReflectionCache.resolve(5503 - Drawable.resolveOpacity(0, 0),
                                            (char) (55072 - TextUtils.lastIndexOf("", '0')),
                                            55 - (ViewConfiguration.getPressedStateDuration() >> 16), -1926089006,
                                            false, "", new Class[]{Object.class, intClass, Object.class, Object.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break blocks;
                            }
                            result.left = result.right;
                            result.right = value;
                            round++;
                        }
                        // After the rounds the last swap is undone and the halves are XORed with
                        // roundKeys[16] and roundKeys[17], so roundKeys needs at least 18 entries.
                        int left = result.left;
                        int right = result.left = result.right;
                        result.right = left;
                        int finalRight = left ^ roundKeys[16];
                        result.right = finalRight;
                        int finalLeft = right ^ roundKeys[17];
                        result.left = finalLeft;
                        // The final halves are split back into four 16-bit chars.
                        block[0] = (char) (finalLeft >>> 16);
                        block[1] = (char) finalLeft;
                        block[2] = (char) (finalRight >>> 16);
                        block[3] = (char) finalRight;
                        DeviceInfoResult.permuteKeys(roundKeys);
                        int position = result.index;
                        // The four chars land at offsets result.index*2 through result.index*2 + 3
                        // of chars.
                        chars[position * 2] = block[0];
                        chars[position * 2 + 1] = block[1];
                        chars[position * 2 + 2] = block[2];
                        chars[position * 2 + 3] = block[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = result;
                            args[0] = result;
                            // This end-of-block helper receives result, and nothing else in the
                            // loop writes result.index, so the loop depends on it to advance to
                            // the next block and terminate.
                            Object method = ReflectionCache.get(825523840);
                            if (method == null) {
                                int id = TextUtils.indexOf("", '0', 0) + 2262;
                                char tag = (char) (26354 - (KeyEvent.getMaxKeyCode() >> 16));
                                int size = (ViewConfiguration.getScrollBarSize() >> 8) + 36;
                                byte low = (byte) -1;
                                byte high = (byte) (low + 1);
                                method = ReflectionCache.resolve(id, tag, size, 107554729, false,
                                        decodeName(low, high, (byte) high), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable thrown) {
                            error = thrown;
                            // As with round failures, a failure here ends the loop and falls
                            // through to building out[0].
                            break;
                        }
                    }
                    // Only the first length chars are kept, so length must not exceed twice
                    // data.length.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            // Reflective invocation wraps thrown exceptions, so the cause, when present, is
            // rethrown in place of the wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
