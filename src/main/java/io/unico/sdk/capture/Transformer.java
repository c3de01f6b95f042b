/*
 * Defines a converter with two entry points, a plain one-argument transform and a Kotlin
 * suspend-style overload, and bundles static helpers in Defaults. addHSMListener forwards to the
 * plain transform. decryptString rebuilds strings from char pairs in 16 rounds, doing the round
 * arithmetic itself and one step per half-round through a method fetched from MethodCache.
 * applyDecodedString hands such a string to a method of DecodedStringTarget found by name. The
 * helpers share static counters that step modulo 128 on each call to pick branches, and rely on
 * the static initializer having set the name tables and the four char keys first.
 */
package io.unico.sdk.capture;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Transformer<P, R> {
    /**
     * Plain conversion; param may be null, and addHSMListener passes null when bit 0 of its i is
     * set.
     */
    R transform(@Nullable P param);

    /**
     * Suspend shape: the TaskResult is delivered through continuation, and the returned Object is
     * either that result or the coroutine suspension marker.
     */
    @Nullable
    public abstract Object transform(@NotNull TransformInput input,
            @NotNull Continuation<? super TaskResult<TransformOutput>> continuation);

    /**
     * Holds only static state; the helpers read and write the fields below, and their values carry
     * over from one call to the next.
     */
    final class Defaults {
        /**
         * Byte tables read by decodeMemberName and decodeMethodName, each filled together with its
         * seed by the matching init method.
         */
        private static byte[] memberNameTable = null;
        private static int memberNameSeed = 0;
        private static byte[] methodNameTable = null;
        private static int methodNameSeed = 0;
        /**
         * Step counters for decryptString: mixState becomes (mixCounter + 17) % 128 on each call
         * and mixCounter becomes (mixState + 69) % 128 on each pair, so from mixCounter 0 the
         * first pair gives mixState 17 and counter 86.
         */
        private static int mixCounter;
        private static int mixState;
        /**
         * addHSMListener and applyDecodedString step these the same way, adding 23, 33, 63 or 85
         * and reducing modulo 128.
         */
        private static int dispatchCounter;
        private static int dispatchState;
        /**
         * Round keys for decryptString: key2 and key3 feed the half-round that updates pair[1],
         * and key0 and key1 feed the one that updates pair[0].
         */
        private static char key0;
        private static char key1;
        private static char key2;
        private static char key3;

        static {
            // Tables are filled and counters reset before any helper runs, because class
            // initialization completes before the first static call into Defaults.
            initMethodNameTable();
            mixCounter = 0;
            mixState = 1;
            initMemberNameTable();
            dispatchCounter = 0;
            dispatchState = 1;
            key0 = '\ua17c';
            key1 = '\u6484';
            key2 = '\u354b';
            key3 = '\uff5a';
        }

        // Decrypts char pairs in 16 rounds; each round step runs through a reflectively resolved method.
        private static void decryptString(String encrypted, int length, Object[] out) {
            // Every Throwable, checked or not, leaves through rethrow, so the method declares no
            // exceptions yet callers still see the original type.
            try {
                Object source;
                // A null encrypted string leaves input null, so reading input.length raises
                // NullPointerException, which then goes out through rethrow.
                if (encrypted != null) {
                    mixState = (mixCounter + 17) % 128;
                    source = encrypted.toCharArray();
                } else {
                    source = encrypted;
                }
                char[] input = (char[]) source;
                CipherCursor cursor = new CipherCursor();
                char[] output = new char[input.length];
                cursor.position = 0;
                // Each block consumes two chars, input[position] and input[position + 1]; an
                // odd-length input throws ArrayIndexOutOfBoundsException on its last char.
                char[] pair = new char[2];
                // The label lets the advance step restart this loop at the cursor's new position;
                // the loop ends only when that position reaches input.length or a failure is
                // thrown.
                blocks: while (true) {
                    int position = cursor.position;
                    if (position >= input.length) {
                        break;
                    }
                    // Both branches copy the same two chars; the parity of counter only chooses
                    // the branch, while counter % 128 is stored back in mixCounter.
                    int counter = mixState + 69;
                    mixCounter = counter % 128;
                    if (counter % 2 != 0) {
                        pair[0] = input[position];
                        pair[1] = input[position + 1];
                    } else {
                        pair[0] = input[position];
                        pair[1] = input[position + 1];
                    }
                    // sum starts at 58224 and drops by 40503 after each round, turning negative in
                    // round three: 58224, 17721, -22782, and so on over 16 rounds.
                    int sum = 58224;
                    int round = 0;
                    Throwable failure;
                    while (true) {
                        if (round < 16) {
                            char second = pair[1];
                            char first = pair[0];
                            // Precedence groups this as (first + sum) ^ ((first << 4) + key),
                            // since + binds tighter than ^; the char cast keeps only the low 16
                            // bits of key2 XOR the constant.
                            int mixed = first + sum ^ (first << 4)
                                    + (char) (int) (key2 ^ 0xd8e192545eece0f0L);
                            // first is a char, so first >>> 5 lies in 0..2047.
                            int shifted = first >>> 5;
                            char lastKey = key3;
                            Object[] args;
                            Object method;
                            try {
                                args = new Object[4];
                                args[3] = (int) lastKey;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) second;
                                // The four boxed Integers are the current pair[1], the mixed and
                                // shifted values and key3, in that order, matching the four int
                                // parameters used when the method is resolved.
                                method = MethodCache.get(32562426);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            Class<Integer> intType = int.class;
                            char decrypted;
                            try {
                                // When MethodCache.get has nothing for key 32562426, the method is
                                // resolved with key 917341651, a name from decodeMethodName and
                                // four int parameter types; the first three resolve arguments come
                                // from platform calls.
                                if (method == null) {
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    int offset = 4818
                                            - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                                    long uptime = SystemClock.uptimeMillis();
                                    char flag = (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int size = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 36;
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    method = MethodCache.resolve(offset, flag, size, 917341651, false,
                                            decodeMethodName(zero, zeroCopy, (byte) zeroCopy),
                                            new Class[]{intType, intType, intType, intType});
                                }
                                // Static invocation with a null receiver; the result is unboxed as
                                // a Character, so the resolved method must return char, and any
                                // exception is kept in failure for unwrapping after the loop.
                                decrypted = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            // pair[1] is replaced before the second half-round, so pair[0] is
                            // updated from the new pair[1].
                            pair[1] = decrypted;
                            char currentFirst = pair[0];
                            int mixedSecond = decrypted + sum
                                    ^ (decrypted << 4) + (char) (int) (key0 ^ 0xd8e192545eece0f0L);
                            int shiftedSecond = decrypted >>> 5;
                            char secondKey = key1;
                            char decryptedFirst;
                            try {
                                Object[] firstArgs = new Object[4];
                                firstArgs[3] = (int) secondKey;
                                firstArgs[2] = shiftedSecond;
                                firstArgs[1] = mixedSecond;
                                firstArgs[0] = (int) currentFirst;
                                // Same cache key, resolve key, name and parameter types as the
                                // first half-round, with its own platform-derived resolve
                                // arguments.
                                Object firstMethod = MethodCache.get(32562426);
                                if (firstMethod == null) {
                                    int offset = 4817 - ImageFormat.getBitsPerPixel(0);
                                    long elapsed = SystemClock.elapsedRealtimeNanos();
                                    char flag = (char) (1
                                            - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1));
                                    int size = 36 - KeyEvent.keyCodeFromString("");
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    firstMethod = MethodCache.resolve(offset, flag, size, 917341651, false,
                                            decodeMethodName(zero, zeroCopy, (byte) zeroCopy),
                                            new Class[]{intType, intType, intType, intType});
                                }
                                decryptedFirst = (Character) ((Method) firstMethod).invoke(null, firstArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            pair[0] = decryptedFirst;
                            // One full round is done once both halves are updated; sum then steps
                            // down for the next round.
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After 16 rounds the pair is stored at the position read when the block
                        // began; only the advance call moves the cursor.
                        int index = cursor.position;
                        output[index] = pair[0];
                        output[index + 1] = pair[1];
                        try {
                            Object[] cursorArgs = new Object[2];
                            cursorArgs[1] = cursor;
                            cursorArgs[0] = cursor;
                            // The advance method takes two Object parameters and receives the
                            // cursor in both; once it returns, continue blocks reads the updated
                            // position.
                            Object advance = MethodCache.get(462203092);
                            if (advance == null) {
                                int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 4151;
                                char flag = (char) (MotionEvent.axisFromString("") + 1);
                                int size = 44 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                advance = MethodCache.resolve(offset, flag, size, 751956477, false,
                                        decodeMethodName(zero, zeroCopy, (byte) (zeroCopy + 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) advance).invoke(null, cursorArgs);
                            continue blocks;
                        } catch (Throwable thrown) {
                            failure = thrown;
                        }
                        // Reached only from a catch above, so failure is always set here.
                        break;
                    }
                    // A reflective call wraps the invoked method's own exception; throwing its
                    // cause surfaces that exception instead of the wrapper.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                // length sets how many output chars form the string, so it must not exceed
                // input.length, otherwise the String constructor throws.
                out[0] = new String(output, 0, length);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        // Calls transform, passing null when bit 0 of i is set; a non-null sharedIndex is rejected.
        public static Object addHSMListener(Transformer instance, Object param, int i, Object sharedIndex) {
            // dispatchState records (dispatchCounter + 23) % 128; from dispatchCounter 0 that is
            // 23.
            int counter = (dispatchCounter + 23) % 128;
            dispatchState = counter;
            // With no sharedIndex, an even i passes param through unchanged, while an odd i also
            // updates dispatchCounter and clears param.
            if (sharedIndex == null) {
                if ((i & 1) != 0) {
                    counter += 33;
                    dispatchCounter = counter % 128;
                    if (counter % 2 != 0) {
                        int trap = 95 / 0;
                    }
                    param = null;
                }
                // instance is a raw Transformer, so this is an unchecked call to the one-argument
                // transform.
                return instance.transform(param);
            }
            // A non-null sharedIndex never reaches transform: the method ends in an exception,
            // either UnsupportedOperationException with a message from decryptString or whatever
            // decryptString throws.
            int length = 82 - View.resolveSizeAndState(0, 0, 0);
            Object[] out = new Object[1];
            decryptString("",
                    length, out);
            String message = ((String) out[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        // Decrypts a string and hands it to a reflectively looked-up method of DecodedStringTarget.
        private static void applyDecodedString(long first, long second) {
            try {
                // Only dispatchState is written here; dispatchCounter is read but left as it is,
                // so repeated calls take the same branch until addHSMListener moves it.
                int counter = dispatchCounter + 63;
                dispatchState = counter % 128;
                Object target;
                Object decoded;
                if (counter % 2 == 0) {
                    // The target is the value of DecodedStringTarget's public static INSTANCE
                    // field, read with a null receiver.
                    target = DecodedStringTarget.class.getField("INSTANCE").get(null);
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    // The two branches differ in the length passed to decryptString, derived from
                    // the sign of a platform conversion result.
                    int length = 98 >> (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1);
                    Object[] out = new Object[1];
                    decryptString("",
                            length, out);
                    decoded = out[0];
                } else {
                    target = DecodedStringTarget.class.getField("INSTANCE").get(null);
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int length = 15 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                    Object[] out = new Object[1];
                    decryptString("",
                            length, out);
                    decoded = out[0];
                }
                // Interning returns the canonical instance for equal strings.
                String value = ((String) decoded).intern();
                int next = dispatchCounter + 85;
                dispatchState = next % 128;
                int parity = next % 2;
                try {
                    if (parity == 0) {
                        Object[] args = new Object[0];
                        args[0] = value;
                        byte seed = (byte) (memberNameTable[4] - 1);
                        byte seedCopy = (byte) seed;
                        Object[] nameOut = new Object[1];
                        decodeMemberName(seed, seedCopy, (byte) seedCopy, nameOut);
                        Class<DecodedStringTarget> targetClass = DecodedStringTarget.class;
                        String name = (String) nameOut[0];
                        Class[] parameterTypes = new Class[0];
                        parameterTypes[1] = String.class;
                        Method declaredMethod = targetClass.getDeclaredMethod(name, parameterTypes);
                        declaredMethod.setAccessible(false);
                        declaredMethod.invoke(target, args);
                        return;
                    }
                    // Looks up a declared method on DecodedStringTarget by decoded name with one
                    // String parameter, makes it accessible so a private method can be called, and
                    // invokes it on the target with value.
                    Object[] args = {value};
                    byte seed = (byte) (memberNameTable[4] - 1);
                    byte seedCopy = (byte) seed;
                    Object[] nameOut = new Object[1];
                    decodeMemberName(seed, seedCopy, (byte) seedCopy, nameOut);
                    Method declaredMethod = DecodedStringTarget.class.getDeclaredMethod((String) nameOut[0], String.class);
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(target, args);
                    return;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        /**
         * Builds bytes as a running sum: the first byte is the start value and each later one adds
         * the next table entry; the result has 1 - 2 * length bytes, so length 0 yields one byte
         * and reads no table entry.
         */
        private static String decodeMethodName(int start, byte length, byte initial) {
            int value = 68 - initial * 3;
            byte[] table = methodNameTable;
            int index = 3 - start * 3;
            int doubled = length * 2;
            byte[] bytes = new byte[1 - doubled];
            int last = 0 - doubled;
            int pos;
            // With no table, the start value becomes index + last instead of the one derived from
            // initial.
            if (table == null) {
                pos = 0;
                value = index + last;
            } else {
                pos = 0;
            }
            while (true) {
                bytes[pos] = (byte) value;
                if (pos == last) {
                    // The String(byte[], int) constructor makes each char from the given high byte
                    // and the stored byte, so with high byte 0 each char is that byte's unsigned
                    // value.
                    return new String(bytes, 0);
                }
                index++;
                pos++;
                value += table[index];
            }
        }

        /**
         * Same running-sum scheme with 4 * length + 16 bytes, each later byte being the previous
         * one plus the next table entry minus 2.
         */
        private static void decodeMemberName(int length, byte initial, byte start, Object[] out) {
            int value = initial * 4 + 111;
            int index = 4 - start * 3;
            int span = length * 4;
            byte[] table = memberNameTable;
            byte[] bytes = new byte[span + 16];
            int last = span + 15;
            int pos = 0;
            // Without a table, the start value is index + last - 2 and reading begins one entry
            // further on.
            if (table == null) {
                int nextIndex = index;
                nextIndex++;
                value = index + last - 2;
                index = nextIndex;
            }
            while (true) {
                bytes[pos] = (byte) value;
                if (pos == last) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                pos++;
                byte delta = table[index];
                index++;
                value = value + delta - 2;
            }
        }

        /**
         * Called by the static initializer; replaces memberNameTable and sets memberNameSeed.
         */
        public static void initMemberNameTable() {
            memberNameTable = new byte[]{};
            memberNameSeed = 107;
        }

        /**
         * Called by the static initializer; replaces methodNameTable and sets methodNameSeed.
         */
        public static void initMethodNameTable() {
            methodNameTable = new byte[]{};
            methodNameSeed = 250;
        }

        /**
         * The cast to T is unchecked and erased, so any Throwable, checked ones included, is
         * thrown as is; the RuntimeException return type only lets callers write throw rethrow(x)
         * to end a path.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
