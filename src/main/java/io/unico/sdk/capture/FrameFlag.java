/*
 * FrameFlag wraps one boolean that is fixed at construction and compares by value, with a hash of
 * 1 for true and 0 for false. Its toString builds a prefix with decodeText and hands it, with the
 * flag and ')', to t.v. decodeText shifts each source char by an offset and passes it through a
 * method loaded by reflection. It then rotates the chars and may reverse them, fetching each
 * helper method from MethodCache by an int id and loading it on a miss. The static counters
 * flagState, flagStep and stateIndex are rewritten on many calls, but equals, hashCode and
 * isEnabled return values that do not depend on them. The static initializer must run initKeys
 * before buildKeyString reads keyBytes.
 */
package io.unico.sdk.capture;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.camera.camera2.internal.t;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FrameFlag {

    /**
     * The only instance state and the sole input to equals and hashCode; final, so a FrameFlag's
     * equality and hash never change.
     */
    private final boolean enabled;

    public FrameFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Identity shortcut; the counter write beside it does not affect the result.
        if (this == o) {
            flagStep = (flagState + 97) % 128;
            return true;
        }
        // Null fails instanceof, so equals(null) returns false, as does any other type.
        if (!(o instanceof FrameFlag)) return false;
        FrameFlag frame = (FrameFlag) o;
        // Two FrameFlags are equal exactly when their enabled values match.
        if (enabled != frame.enabled) {
            flagStep = (flagState + 33) % 128;
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Gives 1 for true and 0 for false, which keeps equal objects on equal hashes; the block
        // below only rewrites counters, since result is already 1 there.
        int result = (enabled ? 1 : 0);
        if (result != 0) {
            flagStep = ((flagState = (flagStep + 19) % 128) + 115) % 128;
            result = 1;
        }
        return result;
    }

    /**
     * Returns the flag.
     */
    public final boolean isEnabled() {
        // Counter write only, for example flagStep 1 gives flagState 28; the returned value is
        // just the field.
        flagState = (flagStep + 27) % 128;
        return this.enabled;
    }

    /**
     * flagState and flagStep start at 0 and 1 and only ever gain positive amounts before % 128, so
     * they stay in 0..127.
     */
    private static int flagState;
    /**
     * stateStep is written only by the static initializer, as 1, so the branches in decodeText
     * that test stateStep plus a constant always take the same path.
     */
    private static int stateIndex;
    /**
     * Passed as the second int argument to the per-char method in decodeText.
     */
    private static int seedValue;
    private static int flagStep;
    private static int stateStep;
    /**
     * buildKeyString reads keyBytes as a run of byte deltas starting at a position derived from
     * its offset argument.
     */
    private static byte[] keyBytes;
    private static int keyOffset;

    static {
        // Runs first so keyBytes is assigned before any later static code can read it.
        initKeys();
        stateIndex = 0;
        stateStep = 1;
        flagState = 0;
        flagStep = 1;
        seedValue = -1739470575;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        int offset = Color.rgb(0, 0, 0) + 16777397;
        int length = TextUtils.lastIndexOf("", '0') + 25;
        int shift = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 23;
        // decodeText returns nothing; it writes its string into slot 0 of this one-element array,
        // which is then interned.
        Object[] decoded = new Object[1];
        decodeText("", offset, length, shift, true, decoded);
        String text = t.v(builder.append(((String) decoded[0]).intern()), enabled, ')');
        // Updates the counter from flagStep; the returned text does not depend on this step.
        int i = flagStep + 95;
        flagState = i % 128;
        if (i % 2 != 0) {
            int unused = 62 / 0;
        }
        return text;
    }

    public static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 39;
    }

    /**
     * Builds 3 * length + 1 bytes as running sums: the first is param * 2 + 121, and each later
     * byte adds the next key byte read from index 4 + 3 * offset on. The sums wrap to byte range.
     * For length 2 that is 7 bytes, using 6 key bytes.
     */
    private static String buildKeyString(byte param, int offset, int length) {
        int i = 1 + (length * 3);
        byte[] keys = keyBytes;
        int keyIndex = 4 + (offset * 3);
        int seed = (param * 2) + 121;
        byte[] result = new byte[i];
        int currentIndex = 0;
        int currentSeed;

        // With no key array the start index is folded into the seed and advanced; otherwise the
        // seed is used as computed.
        if (keys == null) {
            currentSeed = seed + keyIndex;
            keyIndex += 1;
        } else {
            currentSeed = seed;
        }

        // Writes the current sum, then stops once i bytes are filled, so it reads exactly i - 1
        // key bytes; keys must hold that many from keyIndex on, or an
        // ArrayIndexOutOfBoundsException is thrown.
        while (true) {
            int storedValue = currentIndex + 1;
            result[currentIndex] = (byte) currentSeed;
            if (storedValue == i) {
                break;
            } else {
                currentIndex = storedValue;
                byte keyValue = keys[keyIndex];
                keyIndex += 1;
                currentSeed += keyValue;
            }
        }

        // The hibyte constructor with 0 maps each byte to a char in 0..255.
        return new String(result, 0);
    }

    // Decodes an obfuscated string; the helper methods it calls are resolved reflectively through MethodCache.
    private static void decodeText(String str, int offset, int length, int shift, boolean reverseFlag, Object[] result) {
        try {
            Object text;
            if (str != null) {
                // With stateStep at 1 this is 80, which is even, so str's chars are copied in the
                // normal path.
                int currentSeed = stateStep + 79;
                stateIndex = currentSeed % 128;
                if (currentSeed % 2 != 0) {
                    str.toCharArray();
                    throw null;
                }
                text = str.toCharArray();
            } else {
                text = str;
            }

            char[] textChars = (char[]) text;
            // DecoderState carries the loop index, the current char and the shift; nothing here
            // increments index, so the loop ends only if the reflectively invoked method advances
            // it.
            DecoderState decoder = new DecoderState();
            char[] rotatedChars = new char[length];
            decoder.index = 0;
            Throwable failure;
            decode:
            while (true) {
                int position = decoder.index;
                if (position >= length) {
                    // Left-rotates by shift: chars from shift onward move to the front and the
                    // first shift chars go to the end, so length 5 and shift 2 turn abcde into
                    // cdeab; shift above length makes arraycopy throw.
                    if (shift > 0) {
                        decoder.shift = shift;
                        char[] temp = new char[length];
                        System.arraycopy(rotatedChars, 0, temp, 0, length);
                        int rightShift = decoder.shift;
                        System.arraycopy(temp, 0, rotatedChars, length - rightShift, rightShift);
                        int leftShift = decoder.shift;
                        System.arraycopy(temp, leftShift, rotatedChars, 0, length - leftShift);
                    }

                    // With stateStep at 1, stateStep + 97 is 98, which is even, so each pass takes
                    // the else branch and mirrors the array: cdeab becomes baedc.
                    if (reverseFlag) {
                        char[] reversedChars = new char[length];
                        decoder.index = 0;
                        while (true) {
                            int reverseIndex = decoder.index;
                            if (reverseIndex >= length) {
                                stateIndex = (stateStep + 109) % 128;
                                rotatedChars = reversedChars;
                                break;
                            }
                            int currentSeed = stateStep + 97;
                            stateIndex = currentSeed % 128;
                            if (currentSeed % 2 != 0) {
                                int unused = length / reverseIndex;
                                reversedChars[reverseIndex] = rotatedChars[0];
                                try {
                                    Object[] callParams = new Object[]{decoder, decoder};
                                    Object decodeMethod = MethodCache.lookup(-1029501799);
                                    if (decodeMethod == null) {
                                        decodeMethod = MethodCache.load(5611 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                                (char) (53196 - Color.green(0)), 41 - (KeyEvent.getMaxKeyCode() >> 16),
                                                -167881296, false, "", new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) decodeMethod).invoke(null, callParams);
                                } catch (Throwable throwable) {
                                    failure = throwable;
                                    break decode;
                                }
                            } else {
                                reversedChars[reverseIndex] = rotatedChars[length - reverseIndex - 1];
                                try {
                                    Object[] callParams = new Object[]{decoder, decoder};
                                    Object decodeMethod = MethodCache.lookup(-1029501799);
                                    if (decodeMethod == null) {
                                        int thirdTimeoutValue = TextUtils.getTrimmedLength("") + 5611;
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        decodeMethod = MethodCache.load(thirdTimeoutValue,
                                                (char) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 53196),
                                                41 - (ViewConfiguration.getJumpTapTimeout() >> 16), -167881296, false,
                                                "", new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) decodeMethod).invoke(null, callParams);
                                } catch (Throwable throwable) {
                                    failure = throwable;
                                    break decode;
                                }
                            }
                        }
                    }

                    result[0] = new String(rotatedChars);
                    return;
                }

                // Each char first becomes offset plus the source char, also kept in
                // decoder.current, and is then replaced below by the loaded method's result for
                // that value and seedValue.
                char shifted = rotatedChars[position] = (char) (offset + (decoder.current = textChars[position]));
                int seed = seedValue;
                char charValue;
                try {
                    Object[] callParams = new Object[]{(int) shifted, seed};
                    // The helper is looked up by id and built through MethodCache.load only when
                    // absent; it is invoked as a static method with a null receiver.
                    Object decodeMethodCache = MethodCache.lookup(-249410985);
                    if (decodeMethodCache == null) {
                        int firstTimeoutValue = 3394 - ExpandableListView.getPackedPositionGroup(0L);
                        char methodKey = (char) View.combineMeasuredStates(0, 0);
                        int secondTimeoutValue = Color.rgb(0, 0, 0) + 16777262;
                        byte zero = (byte) 0;
                        byte keyIndex = (byte) zero;
                        String methodName = buildKeyString(zero, keyIndex, (byte) keyIndex);
                        Class[] methodParams = new Class[2];
                        methodParams[1] = methodParams[0] = int.class;
                        decodeMethodCache = MethodCache.load(firstTimeoutValue, methodKey, secondTimeoutValue,
                                -964750466, false, methodName, methodParams);
                    }
                    // The reflective result is cast to Character and unboxed into the output slot.
                    charValue = (Character) ((Method) decodeMethodCache).invoke(null, callParams);
                } catch (Throwable throwable) {
                    failure = throwable;
                    break;
                }
                rotatedChars[position] = charValue;
                try {
                    Object[] callParams = new Object[]{decoder, decoder};
                    Object decodeMethod = MethodCache.lookup(-1029501799);
                    if (decodeMethod == null) {
                        decodeMethod = MethodCache.load(5611 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 53196),
                                Color.alpha(0) + 41, -167881296, false, "", new Class[]{Object.class, Object.class});
                    }
                    ((Method) decodeMethod).invoke(null, callParams);
                    // Back to the loop top, where the position is read again from decoder.index.
                    continue;
                } catch (Throwable throwable) {
                    failure = throwable;
                }
                break;
            }

            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so its cause is thrown where present to surface the original exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // The enclosing catch also receives the throws just above, so every failure leaves
            // through rethrow without a checked-exception declaration.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T erases to Throwable, so the same object is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
