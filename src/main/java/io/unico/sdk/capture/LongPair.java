/*
 * Immutable value holding two 64-bit halves, msb and lsb, with accessors, equality, hashing and a
 * text form. toString joins two strings produced by the private decode helper with the two values.
 * decode rebuilds its text one char at a time through static helpers found reflectively in
 * MethodCache; on a cache miss they are loaded by name, with names assembled by buildName from the
 * static byte table. The static initializer runs initStatics before it sets the counters and
 * decodeKey, so all statics are ready before any method runs.
 */
package io.unico.sdk.capture;

import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.camera.camera2.internal.t;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LongPair {
    /**
     * High half; it is set once in the constructor and compared first in equals.
     */
    private final long msb;
    private final long lsb;

    /**
     * Name table read by buildName. initStatics sets it to an empty array, and buildName takes a
     * separate path when it is null.
     */
    private static byte[] nameBytes;
    private static int nameBase;
    private static int decodeCounter;
    private static int decodeParity;
    /**
     * callCounter is assigned only in the static initializer, to zero, so the parity sums in the
     * public methods are fixed.
     */
    private static int callCounter;
    private static int callParity;
    /**
     * Set once in the static initializer. decode XORs it with a constant for transform and passes
     * it unchanged to each per-char helper.
     */
    private static long decodeKey;

    public static void initStatics() {
        nameBytes = new byte[]{};
        nameBase = 199;
    }

    public LongPair(long msb, long lsb) {
        this.msb = msb;
        this.lsb = lsb;
    }

    public final long getMsb() {
        // With callCounter at zero, next is 67, which is odd, so msb is returned.
        int counter = LongPair.callCounter;
        int next = counter + 67;
        callParity = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        long value = this.msb;
        counter += 19;
        callParity = counter % 128;
        return value;
    }

    public final long getLsb() {
        int next = callCounter + 51;
        callParity = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return this.lsb;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The first seed is the sign of the returned degrees plus one, so a result of 0.0 gives a
        // seed of 1.
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int firstSeed = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1;
        Object[] first = new Object[1];
        decode("",
                firstSeed, first);
        StringBuilder withMsb = builder.append(((String) first[0]).intern()).append(this.msb);
        long now = SystemClock.elapsedRealtimeNanos();
        // The second seed is the sign of the time elapsed since boot, so a positive reading gives
        // 1.
        int secondSeed = now < 0L ? -1 : now == 0L ? 0 : 1;
        Object[] second = new Object[1];
        decode("",
                secondSeed, second);
        String result = t.o(withMsb.append(((String) second[0]).intern()), this.lsb, ')');
        int next = callCounter + 103;
        callParity = next % 128;
        if (next % 2 == 0) {
            int unused = 75 / 0;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Because callCounter stays zero, next is 17 and odd, so the second formula below is the
        // one used.
        int next = callCounter + 17;
        callParity = next % 128;
        int parity = next % 2;
        long high = this.msb;
        if (parity == 0) {
            int first = (int) (high ^ high >>> 32) / 23;
            long low = this.lsb;
            return first * (int) (low ^ low >>> 32);
        }
        long low = this.lsb;
        // Folds each half to 32 bits by XORing its upper and lower words, then computes
        // 31*h(msb)+h(lsb). For example, msb 1 and lsb 2 give 1*31+2 = 33. Equal pairs therefore
        // hash equally.
        return (int) (high ^ high >>> 32) * 31 + (int) (low ^ low >>> 32);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        boolean result = true;
        // Identity shortcut: next is 123 and odd, so an object equals itself.
        if (this == other) {
            int next = LongPair.callCounter + 123;
            callParity = next % 128;
            return next % 2 != 0;
        }
        // null and other types fail instanceof; next is 3 and odd, so false is returned.
        if (!(other instanceof LongPair)) {
            int counter = LongPair.callCounter;
            int next = counter + 3;
            callParity = next % 128;
            boolean notEqual = next % 2 != 0 ? false : result;
            counter += 71;
            callParity = counter % 128;
            return notEqual;
        }
        LongPair pair = (LongPair) other;
        // Two pairs are equal only when both halves match, the same two fields the hash folds.
        if (this.msb != pair.msb) {
            return false;
        }
        return this.lsb == pair.lsb;
    }

    // Decodes an encoded string through reflectively resolved helpers; the result is stored in out[0].
    private static void decode(String text, int seed, Object[] out) {
        try {
            // decodeCounter is kept even, so next is odd here and the check passes.
            int next = decodeCounter + 1;
            int parity = next % 128;
            decodeParity = parity;
            if (next % 2 == 0) {
                throw null;
            }
            Object source;
            if (text != null) {
                // parity is odd, so parity+123 is even, which keeps decodeCounter even for the
                // next call.
                parity += 123;
                decodeCounter = parity % 128;
                source = text.toCharArray();
            } else {
                source = text;
            }
            char[] chars = (char[]) source;
            // Loop state: position is the buffer index being decoded, and offset is that index
            // minus four.
            Geolocation state = new Geolocation();
            char[] buffer = Geolocation.transform(LongPair.decodeKey
                    ^ 0x877174a63b835c17L, chars, seed);
            // The first four buffer chars form a key block. Decoding starts after them, each later
            // char is XORed with the block char at position % 4, and the output leaves the block
            // out.
            state.position = 4;
            while (true) {
                int position = state.position;
                if (position >= buffer.length) {
                    break;
                }
                int offset = state.offset = position - 4;
                long mixed = buffer[position] ^ buffer[position % 4];
                long offsetValue = offset;
                long key = LongPair.decodeKey;
                Throwable error;
                step: {
                    char decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offsetValue;
                        args[0] = mixed;
                        // The per-char helper is found by a numeric key. On a miss it is loaded
                        // with a buildName name and three long parameter types, matching the three
                        // boxed arguments.
                        Object method = MethodCache.lookup(54751318);
                        if (method == null) {
                            int index = TextUtils.lastIndexOf("", '0', 0, 0) + 2033;
                            char tag = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 33065);
                            int length = 35 - (byte) KeyEvent.getModifierMetaStateMask();
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            String name = buildName(zero, minusOne, (byte) (minusOne + 1));
                            Class[] types = new Class[3];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            method = MethodCache.load(index, tag,
                                    length, 874391935, false, name, types);
                        }
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break step;
                    }
                    buffer[position] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // The loop never moves state.position itself, so it ends only because this
                        // helper, given state twice, advances it.
                        Object method = MethodCache.lookup(-402909552);
                        if (method == null) {
                            int index = 4240 - ExpandableListView.getPackedPositionType(0L);
                            char tag = (char) (8072 - View.getDefaultSize(0, 0));
                            int length = (ViewConfiguration.getScrollBarSize() >> 8) + 58;
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            method = MethodCache.load(index, tag,
                                    length, -794734663, false, buildName(zero, minusOne, (byte) -minusOne),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable caught) {
                        error = caught;
                    }
                }
                // Method.invoke wraps exceptions thrown inside the helper, so the wrapped cause is
                // rethrown when there is one, and otherwise the caught throwable itself.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // A buffer of exactly four chars yields an empty string.
            out[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a member name for reflective lookup from the byte table.
    private static String buildName(short count, short start, short base) {
        // The length is 1 - 2*count. decode always passes count 0, so the name has one byte and
        // the loop returns before it reads the table.
        int length = 1 - count * 2;
        int value = base + 98;
        int index = start + 4;
        byte[] table = nameBytes;
        byte[] result = new byte[length];
        int filled = 0;
        if (table == null) {
            value = index + length;
        }
        while (true) {
            index++;
            result[filled] = (byte) value;
            if (++filled == length) {
                // The hibyte constructor zeroes each char's upper eight bits, so each byte maps to
                // a char from 0 to 255.
                return new String(result, 0);
            }
            value += table[index];
        }
    }

    /**
     * Casting to an inferred unchecked T lets a checked throwable escape without a throws clause.
     * The RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // initStatics runs first so that the name table exists. The counters then start at the
        // even values the parity checks rely on.
        initStatics();
        decodeCounter = 0;
        decodeParity = 1;
        callCounter = 0;
        callParity = 1;
        decodeKey = -3351737732510150206L;
    }
}
