/*
 * Immutable holder of six int values, with equals, hashCode and toString based on those values.
 * Each getter, hashCode, toString and some equals exits also step the shared static evenCounter
 * and oddCounter modulo 128. Each new counter value is the other counter plus a constant whose
 * parity keeps the rule stated at the fields, so the throw and divide branches are not taken.
 * getSixth goes through dispatch and readSixth instead of reading the field. toString builds its
 * labels with decrypt, whose round and advance steps are Method objects from ReflectionCache,
 * named through buildName.
 */
package io.unico.sdk.capture;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.MessageFormatter;

public final class FragmentKey {

    // Table from which reflective method names are built.
    private static byte[] nameTable = null;
    private static int nameTableSeed = 0;
    private static int primaryCipherCounter;
    private static int secondaryCipherCounter;
    // Flow counters: evenCounter always stays even, oddCounter always stays odd.
    private static int evenCounter;
    private static int oddCounter;
    /**
     * Round keys for decrypt. Each is XORed with the same long constant and narrowed to its low 16
     * bits. The shift keys go into the mixing term, and the add keys are passed to the reflective
     * method.
     */
    private static char secondRoundShiftKey;
    private static char secondRoundAddKey;
    private static char firstRoundShiftKey;
    private static char firstRoundAddKey;

    /**
     * The six components. equals compares them, and hashCode folds them in this declared order.
     */
    private final int first;
    private final int second;
    private final int third;
    private final int fourth;
    private final int fifth;
    private final int sixth;

    static {
        // It only fills nameTable and nameTableSeed, so running it before the counter assignments
        // has no effect on them.
        initNameTable();
        primaryCipherCounter = 0;
        secondaryCipherCounter = 1;
        // These starting values set up the parity rule: evenCounter starts at 0, which is even,
        // and oddCounter starts at 1, which is odd.
        evenCounter = 0;
        oddCounter = 1;
        secondRoundShiftKey = '\u2455';
        secondRoundAddKey = '\u828e';
        firstRoundShiftKey = '\u8f94';
        firstRoundAddKey = '\u1eff';
    }

    public FragmentKey(int first, int second, int third, int fourth, int fifth, int sixth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    // Decodes a protected string block by block; the cipher's round steps are resolved reflectively.
    private static void decrypt(String encoded, int length, Object[] out) {
        try {
            primaryCipherCounter = (secondaryCipherCounter + 69) % 128;
            // If encoded is null, input is null and input.length throws NullPointerException,
            // which the outer catch rethrows unchanged.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            DecryptState state = new DecryptState();
            // The buffer is as long as the input, and only the first length characters are kept at
            // the end, so length must not exceed the input length.
            char[] output = new char[input.length];
            state.index = 0;
            // Characters are handled in pairs, so an odd-length input makes input[index + 1] go
            // out of bounds on the last pair.
            char[] block = new char[2];
            primaryCipherCounter = (secondaryCipherCounter + 65) % 128;
            blocks:
            while (true) {
                int index = state.index;
                if (index >= input.length) {
                    break;
                }
                secondaryCipherCounter = (primaryCipherCounter + 115) % 128;
                block[0] = input[index];
                block[1] = input[index + 1];
                // Every pair restarts the schedule. sum starts at 58224 and falls by 40503 after
                // each of the 16 rounds: 17721 after the first, then -22782 after the second.
                int sum = 58224;
                int round = 0;
                Throwable error;
                while (true) {
                    if (round < 16) {
                        char right = block[1];
                        char left = block[0];
                        // Because + binds tighter than ^, this is (left + sum) XOR ((left << 4) +
                        // narrowed shift key).
                        int mixed = left + sum ^ (left << 4) + (char) (int) (firstRoundShiftKey ^ 0xd8e192545eece0f0L);
                        int shifted = left >>> 5;
                        char addKey = firstRoundAddKey;
                        Object[] args;
                        Object method;
                        try {
                            args = new Object[4];
                            args[3] = (int) addKey;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) right;
                            // The cache is checked first and the method is loaded only on a miss.
                            // Both half-rounds use the same cache key and the same four-int
                            // signature.
                            method = ReflectionCache.get(32562426);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        Class<Integer> intType = int.class;
                        char newRight;
                        try {
                            if (method == null) {
                                // With stock platform values the load arguments come to 4818, 0
                                // and 36. The trimmed length of an empty string is 0, a positive
                                // scroll friction gives a tag of 1 - 1, and a positive
                                // zoom-controls timeout gives 1 + 35.
                                int offset = 4818 - TextUtils.getTrimmedLength("");
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                char tag = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int count = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 35;
                                byte zero = (byte) 0;
                                byte nameSelector = (byte) zero;
                                method = ReflectionCache.load(offset, tag, count, 917341651, false,
                                        buildName(zero, nameSelector, (byte) nameSelector),
                                        new Class[]{intType, intType, intType, intType});
                            }
                            // The method is invoked as a static, and its Character result is
                            // unboxed into the new right half.
                            newRight = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        // The right half is updated first, and the second half-round mixes that
                        // new right value into the left half.
                        block[1] = newRight;
                        char leftValue = block[0];
                        int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (secondRoundShiftKey ^ 0xd8e192545eece0f0L);
                        int shiftedRight = newRight >>> 5;
                        char secondAddKey = secondRoundAddKey;
                        char newLeft;
                        try {
                            Object[] secondArgs = new Object[4];
                            secondArgs[3] = (int) secondAddKey;
                            secondArgs[2] = shiftedRight;
                            secondArgs[1] = mixedRight;
                            secondArgs[0] = (int) leftValue;
                            Object secondMethod = ReflectionCache.get(32562426);
                            if (secondMethod == null) {
                                // This miss path produces the same arguments as the first.
                                // resolveSize(0, 0) is 0, the default scroll delay shifted right
                                // by 16 is 0, and packed position 0 has type 0, so count is 36.
                                int offset = View.resolveSize(0, 0) + 4818;
                                char tag = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                int count = 36 - ExpandableListView.getPackedPositionType(0L);
                                byte zero = (byte) 0;
                                byte nameSelector = (byte) zero;
                                secondMethod = ReflectionCache.load(offset, tag, count, 917341651, false,
                                        buildName(zero, nameSelector, (byte) nameSelector),
                                        new Class[]{intType, intType, intType, intType});
                            }
                            newLeft = (Character) ((Method) secondMethod).invoke(null, secondArgs);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        block[0] = newLeft;
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // After 16 rounds the pair is written back to the same position it was read
                    // from.
                    int position = state.index;
                    output[position] = block[0];
                    output[position + 1] = block[1];
                    try {
                        Object[] advanceArgs = new Object[2];
                        advanceArgs[1] = state;
                        advanceArgs[0] = state;
                        // The advance method gets the state object as both arguments. The outer
                        // loop ends only when state.index reaches the input length, so this call
                        // is what must move the index forward.
                        Object advance = ReflectionCache.get(462203092);
                        if (advance == null) {
                            int offset = MotionEvent.axisFromString("") + 4152;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            char tag = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                            // For a positive zoom timeout the tag is 1 - 1 = 0. The count is 44,
                            // because the key-repeat timeout shifted right by 16 is 0.
                            int count = 44 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            byte zero = (byte) 0;
                            byte nameSelector = (byte) (zero + 1);
                            advance = ReflectionCache.load(offset, tag, count, 751956477, false,
                                    buildName(zero, nameSelector, (byte) (nameSelector - 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) advance).invoke(null, advanceArgs);
                        continue blocks;
                    } catch (Throwable ex) {
                        error = ex;
                    }
                    break;
                }
                // When a failure wraps another exception, such as the InvocationTargetException
                // from Method.invoke, the inner cause is thrown instead of the wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // The method is void, so the trimmed result is handed back through out[0].
            out[0] = new String(output, 0, length);
        } catch (Throwable undeclared) {
            // Any throwable, including checked ones, leaves through sneakyThrow without a throws
            // clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The tag, mask and identity arguments are ignored. args[0] must hold a FragmentKey, or
     * readSixth fails with ClassCastException.
     */
    public static Object dispatch(Object[] args, int tag, int mask, int identity) {
        return readSixth(args);
    }

    public final int getFirst() {
        // oddCounter is odd, so step is even and the throw is skipped. For example, 1 + 105 = 106
        // becomes evenCounter, and 106 + 79 = 185 leaves oddCounter at 57.
        int step = oddCounter + 105;
        int next = step % 128;
        evenCounter = next;
        if (step % 2 != 0) {
            throw null;
        }
        int value = first;
        next += 79;
        oddCounter = next % 128;
        return value;
    }

    public final int getSecond() {
        int counter = evenCounter;
        int value = second;
        // evenCounter is even, so step is odd. For example, 0 + 25 sets oddCounter to 25 and the
        // division branch is not entered.
        int step = counter + 25;
        oddCounter = step % 128;
        if (step % 2 == 0) {
            int unreachable = 92 / 0;
        }
        return value;
    }

    public final int getThird() {
        int counter = evenCounter;
        // Both steps add an odd constant to an even counter, so both results are odd and neither
        // throw is reached. The second write to oddCounter replaces the first.
        int step = counter + 59;
        oddCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        int value = third;
        counter += 99;
        oddCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return value;
    }

    public final int getFourth() {
        int counter = oddCounter;
        // Odd plus 71 is even, so the throw is skipped. evenCounter ends as the odd counter plus
        // 67, for example 1 + 67 = 68.
        int step = counter + 71;
        evenCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        int value = fourth;
        counter += 67;
        evenCounter = counter % 128;
        return value;
    }

    public final int getFifth() {
        int counter = evenCounter;
        int value = fifth;
        // Only oddCounter changes here, to even plus 73, which is odd.
        oddCounter = (counter + 73) % 128;
        return value;
    }

    public final int getSixth() {
        // dispatch passes the one-element array straight to readSixth, and the boxed Integer is
        // unwrapped here.
        return ((Integer) dispatch(new Object[]{this}, -1791713226, 1791713226, System.identityHashCode(this)))
                .intValue();
    }

    private static Object readSixth(Object[] args) {
        FragmentKey key = (FragmentKey) args[0];
        // Even plus 23 is odd, so parity is 1 and the division by zero is not performed.
        int step = evenCounter + 23;
        oddCounter = step % 128;
        int parity = step % 2;
        int sixth = key.sixth;
        if (parity == 0) {
            int unreachable = 7 / 0;
        }
        return sixth;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identical references return before any field comparison or counter change.
        if (this == other) return true;
        // A null argument also fails instanceof and returns false here.
        if (!(other instanceof FragmentKey)) {
            oddCounter = (evenCounter + 101) % 128;
            return false;
        }
        FragmentKey o = (FragmentKey) other;
        // Fields are compared in declared order, and the first mismatch returns false. Only some
        // of these exits step oddCounter, and no counter write changes the result.
        if (first != o.first) return false;
        if (second != o.second) return false;
        if (third != o.third) {
            oddCounter = (evenCounter + 43) % 128;
            return false;
        }
        if (fourth != o.fourth) return false;
        if (fifth != o.fifth) return false;
        if (sixth != o.sixth) {
            oddCounter = (evenCounter + 81) % 128;
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // evenCounter and the local copy both take the odd counter plus 63, which is even. That
        // makes step odd further down, so the throw is skipped.
        int counter = evenCounter = (oddCounter + 63) % 128;
        // The fields are folded with multiplier 31, in the same fields that equals compares. For
        // fields 1 through 6 the result is 30569571; larger values wrap on int overflow.
        int result = first;
        result = 31 * result + second;
        result = 31 * result + third;
        result = 31 * result + fourth;
        result = 31 * result + fifth;
        result = 31 * result + sixth;
        int step = counter + 21;
        oddCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        // Each label is decrypted into a one-element array, interned, and followed by its field,
        // in declared order.
        StringBuilder sb = new StringBuilder();
        Object[] firstLabel = new Object[1];
        decrypt("", 37 - (ViewConfiguration.getTapTimeout() >> 16), firstLabel);
        sb.append(((String) firstLabel[0]).intern());
        sb.append(first);
        Object[] secondLabel = new Object[1];
        decrypt("", View.resolveSize(0, 0) + 23, secondLabel);
        sb.append(((String) secondLabel[0]).intern());
        sb.append(second);
        Object[] thirdLabel = new Object[1];
        decrypt("", 24 - TextUtils.indexOf("", '0'), thirdLabel);
        sb.append(((String) thirdLabel[0]).intern());
        sb.append(third);
        Object[] fourthLabel = new Object[1];
        decrypt("", View.getDefaultSize(0, 0) + 19, fourthLabel);
        sb.append(((String) fourthLabel[0]).intern());
        sb.append(fourth);
        Object[] fifthLabel = new Object[1];
        decrypt("", View.resolveSize(0, 0) + 24, fifthLabel);
        sb.append(((String) fifthLabel[0]).intern());
        sb.append(fifth);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] sixthLabel = new Object[1];
        decrypt("", (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 17, sixthLabel);
        sb.append(((String) sixthLabel[0]).intern());
        // MessageFormatter.finish receives the builder, the sixth value and a closing parenthesis.
        // The counter update after it does not affect the text.
        String result = MessageFormatter.finish(sb, sixth, ')');
        evenCounter = (oddCounter + 85) % 128;
        return result;
    }

    // Builds a method name from the name table for reflective lookup.
    private static String buildName(short selector, int offset, byte start) {
        // The name has 1 - 2 * selector bytes. With selector 0 it is one byte long, and the method
        // returns before reading the table. The first byte is 68 - 3 * offset, and each later byte
        // adds the next table entry, starting at index 4 - 4 * start.
        byte[] table = nameTable;
        int value = 68 - offset * 3;
        int tableIndex = 3 - start * 4;
        int doubled = selector * 2;
        byte[] name = new byte[1 - doubled];
        int last = 0 - doubled;
        int position = -1;
        if (table == null) {
            value = last + value;
        }
        while (true) {
            tableIndex++;
            position++;
            name[position] = (byte) value;
            if (position == last) {
                // This String constructor uses its int argument as the high byte of every char, so
                // with 0 each byte becomes a char from 0 to 255.
                return new String(name, 0);
            }
            value += table[tableIndex];
        }
    }

    public static void initNameTable() {
        // The table is replaced on every call, and the static initializer calls this once when the
        // class loads.
        nameTable = new byte[]{};
        nameTableSeed = 92;
    }

    /**
     * The cast to T is erased, so the throwable propagates unchanged. The RuntimeException return
     * type lets callers put throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
