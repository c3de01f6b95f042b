/*
 * Declares two nullable decoding operations, one over text with two optional strings and one over
 * a byte record with optional params and extras, plus a static helper class. The helper's bridge
 * method uses a bit mask to null out optional arguments before delegating to decodeRecord, and
 * refuses a non-null marker by throwing with a message built by decryptInto. decryptInto maps each
 * input unit through a character table and a key, both first passed through methods fetched
 * reflectively from MethodCache, and writes the reversed result into a one-element array.
 * decodeString, fed by the table keySetupNative installs, builds a name argument for one of those
 * reflective loads.
 */
package io.unico.sdk.capture;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TextDecoder {
    @Nullable
    String decodeText(@NotNull String raw, @Nullable String first, @Nullable String second);
    @Nullable
    String decodeRecord(@NotNull byte[] bytes, @Nullable DecodeParams params, @Nullable DecodeExtras extras);

    /**
     * Holds only static state and methods; its static block runs keySetupNative and sets the
     * counters and flags when the class is first used.
     */
    final class Decryptor {
        /**
         * Byte deltas read by decodeString; replaced by keySetupNative during class
         * initialization, so readers see the installed array rather than null.
         */
        private static byte[] stringTable = null;
        private static int stringTableSeed = 0;
        /**
         * flowCounter and flowState are stepped modulo 128, staying within 0..127, and are not
         * used in computing any decoded character.
         */
        private static int flowCounter;
        private static int flowState;
        /**
         * callCounter and callState, likewise kept modulo 128, are updated only by the bridge
         * method.
         */
        private static int callCounter;
        private static int callState;
        /**
         * Source table for decryptInto; each entry is transformed reflectively, and decoded
         * indices select from that transformed copy rather than from this array.
         */
        private static char[] alphabet;
        /**
         * Seed passed to a reflected method whose int result is subtracted from every decoded
         * table character.
         */
        private static int alphabetKey;
        /**
         * Input selectors read by decryptInto: the byte path runs first when useByteInput is set,
         * the char path only when it is not, and the int array path only when both are false.
         */
        private static boolean useCharInput;
        private static boolean useByteInput;

        // Default-argument bridge: mask bit 2 clears params, mask bit 4 clears extras.
        public static String decodeRecordWithDefaults(TextDecoder decoder, byte[] bytes,
                DecodeParams params, DecodeExtras extras, int mask, Object marker) {
            // callState becomes (callCounter + 57) mod 128; for example, a callCounter of 100
            // gives 157 mod 128 = 29.
            int index = callCounter;
            callState = (index + 57) % 128;
            // A null marker means a plain call with defaults; any other marker is refused below.
            if (marker == null) {
                if ((mask & 2) != 0) {
                    params = null;
                }
                if ((mask & 4) != 0) {
                    index += 55;
                    callState = index % 128;
                    if (index % 2 == 0) {
                        int trap = 90 / 0;
                    }
                    extras = null;
                }
                // Delegates with the possibly cleared arguments; bytes passes through unchanged,
                // and the mask bits act independently, so mask 6 clears both params and extras.
                return decoder.decodeRecord(bytes, params, extras);
            }
            // Builds the refusal message: decryptInto gets no char or int input but a non-null
            // rawText, so with useByteInput set it decodes that text's bytes at offset 127 plus
            // this shifted platform value.
            int decryptIntIndex0 = ViewConfiguration.getFadingEdgeLength() >> 16;
            Object[] decryptedString0 = new Object[1];
            int first = 127 + decryptIntIndex0;
            decryptInto(null, first, null, "", decryptedString0);
            // decryptInto reports through the array's first slot, and the cast relies on a String
            // being stored there; intern returns the pooled instance.
            String message = ((String) decryptedString0[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        static {
            // Runs after the static field initializers above, so stringTable and stringTableSeed
            // end with keySetupNative's values instead of null and 0.
            keySetupNative();
            flowCounter = 0;
            flowState = 1;
            callCounter = 0;
            callState = 1;
            alphabet = new char[]{};
            alphabetKey = 1208453825;
            useCharInput = true;
            useByteInput = true;
        }

        // Decodes an obfuscated string into returnValue[0], resolving the helper methods by reflection.
        private static void decryptInto(String chars, int offset, int[] intArray, String rawText, Object[] returnValue) {
            // Every Throwable, including checked ones such as the encoding exception from
            // getBytes, leaves through rethrow without a throws clause.
            try {
                Object rawBytes = rawText;
                if (rawText != null) {
                    flowState = (flowCounter + 3) % 128;
                    // ISO-8859-1 gives one byte per char, and chars above 255 become '?', the
                    // JDK's replacement for unmappable characters.
                    rawBytes = rawText.getBytes("ISO-8859-1");
                }
                byte[] bytes = (byte[]) rawBytes;
                Object charSource;
                // A null chars leaves characters null, which matters only if the char path runs.
                if (chars != null) {
                    int index = flowCounter + 121;
                    flowState = index % 128;
                    if (index % 2 == 0) {
                        chars.toCharArray();
                        throw null;
                    }
                    charSource = chars.toCharArray();
                    flowState = (flowCounter + 45) % 128;
                } else {
                    charSource = chars;
                }
                char[] characters = (char[]) charSource;
                // Shared cursor: the loops read position and length from it, and each step hands
                // it to a reflected method.
                DecodeCursor cursor = new DecodeCursor();
                char[] table = alphabet;
                Class intType = int.class;
                Throwable failure;
                // Labeled block: a reflective failure breaks out with failure set and falls
                // through to the unwrapping below, while normal completion returns from inside.
                decode: {
                    // The table is decoded into a fresh array, leaving alphabet itself untouched;
                    // a three-entry alphabet yields a three-entry table, with entry j coming from
                    // alphabet[j].
                    if (table != null) {
                        int length = table.length;
                        char[] decodedTable = new char[length];
                        for (int j = 0; j < length; j++) {
                            char raw = table[j];
                            char charValue;
                            try {
                                Object[] args = {(int) raw};
                                // The method is fetched by id from MethodCache and, when that
                                // returns null, loaded with arguments computed from platform calls
                                // and constants, taking one int parameter.
                                Object method = MethodCache.get(-2094644729);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = MethodCache.load(1753
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                            (char) (TextUtils.getOffsetAfter("", 0) + 40592),
                                            View.combineMeasuredStates(0, 0) + 41, -1267000530, false, "",
                                            new Class[]{intType});
                                }
                                // Static invocation with a null receiver; the result is unboxed as
                                // a Character, so the loaded method must return a boxed char.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // Reflective errors arrive wrapped, so failure is unwrapped to its
                                // cause after the block.
                                failure = thrown;
                                break decode;
                            }
                            decodedTable[j] = charValue;
                        }
                        flowCounter = (flowState + 11) % 128;
                        table = decodedTable;
                    }
                    // The key is derived once per call and then subtracted from every output
                    // character.
                    int keySource = alphabetKey;
                    int key;
                    try {
                        Object[] args = {keySource};
                        Object method = MethodCache.get(167492279);
                        key = (Integer) ((Method) (method == null
                                ? MethodCache.load(-16775572
                                - Color.rgb(0, 0, 0), (char) (KeyEvent.getMaxKeyCode() >> 16),
                                TextUtils.lastIndexOf("", '0', 0) + 37, 1051124638, false, "", new Class[]{intType}) : method))
                                .invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    // Byte path: the output length equals the encoded byte count, and each
                    // position reads the input from its far end, so the result comes out reversed.
                    if (useByteInput) {
                        char[] decoded = new char[cursor.length = bytes.length];
                        cursor.position = 0;
                        while (true) {
                            int position = cursor.position;
                            int length = cursor.length;
                            // Zero-length input skips the loop body and returns an empty string at
                            // once.
                            if (position >= length) {
                                returnValue[0] = new String(decoded);
                                return;
                            }
                            flowCounter = (flowState + 55) % 128;
                            // Worked index: with three bytes, position 0 reads bytes[2]. Java
                            // bytes are signed, so 0x90 counts as -112 and with offset 127 selects
                            // table entry 15. The char cast wraps modulo 65536 after key is
                            // subtracted.
                            decoded[position] = (char) (table[bytes[length
                                    - 1 - position] + offset] - key);
                            // The loop body never changes cursor.position itself, so the loop ends
                            // only once the reflected call, given the cursor as both arguments,
                            // has moved position up to length.
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = MethodCache.get(255605173);
                                if (method == null) {
                                    int first = KeyEvent.keyCodeFromString("") + 3593;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    char second = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                                    int third = 55 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    // The name argument comes from decodeString with sid 0, so it
                                    // is a single-character string.
                                    method = MethodCache.load(first,
                                            second, third, 945905820, false, decodeString(zero, minusOne, (byte) (minusOne + 1)),
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        }
                    }
                    // Char path: the same reversal, except the offset is subtracted from each char
                    // before indexing instead of added.
                    if (useCharInput) {
                        flowCounter = (flowState + 113) % 128;
                        char[] decoded = new char[cursor.length = characters.length];
                        cursor.position = 0;
                        while (true) {
                            int position = cursor.position;
                            int length = cursor.length;
                            if (position >= length) {
                                returnValue[0] = new String(decoded);
                                return;
                            }
                            // Decrementing length first makes length - position the mirrored
                            // index, as in the byte path.
                            length--;
                            decoded[position] = (char) (table[characters[length
                                    - position] - offset] - key);
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = MethodCache.get(255605173);
                                if (method == null) {
                                    int first = -16773623 - Color.rgb(0, 0, 0);
                                    char second = (char) Gravity.getAbsoluteGravity(0, 0);
                                    int third = 55 - ExpandableListView.getPackedPositionType(0L);
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    method = MethodCache.load(first,
                                            second, third, 945905820, false, decodeString(zero, minusOne, (byte) (minusOne + 1)),
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        }
                    }
                    // Int path: works like the char path over intArray, except the loop advances
                    // position itself rather than through a reflected call.
                    char[] decoded = new char[cursor.length = intArray.length];
                    cursor.position = 0;
                    while (true) {
                        int position = cursor.position;
                        int length = cursor.length;
                        if (position >= length) {
                            break;
                        }
                        length--;
                        decoded[position] = (char) (table[intArray[length
                                - position] - offset] - key);
                        position++;
                        cursor.position = position;
                    }
                    returnValue[0] = new String(decoded);
                    return;
                }
                // Reflection wraps the real error as the cause; the cause is thrown when present,
                // otherwise the caught Throwable itself.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable undeclared) {
                // rethrow never returns; writing throw on its result marks this path as ending for
                // Java's return and definite-assignment checks.
                throw rethrow(undeclared);
            }
        }

        // Builds a short string from stringTable, starting at the given base value.
        private static String decodeString(short sid, short start, short index) {
            // out holds sid*2+1 bytes: the first is index*3+119 and each later byte adds the next
            // table entry from start+5 on; with sid 0, as both callers pass, one byte is written
            // and the table is never read.
            byte[] table = stringTable;
            int value = index * 3 + 119;
            int last = sid * 2;
            int position = start + 4;
            byte[] out = new byte[last + 1];
            int i = 0;
            // Without a table, the first byte is shifted by last instead.
            if (table == null) {
                value += last;
            }
            while (true) {
                position++;
                out[i] = (byte) value;
                if (i == last) {
                    // String(byte[], int hibyte) with hibyte 0 maps each byte b to the char b &
                    // 0xff.
                    return new String(out, 0);
                }
                i++;
                value += table[position];
            }
        }

        /**
         * Installs the string table and its seed; the static initializer calls it before any
         * decoding.
         */
        public static void keySetupNative() {
            stringTable = new byte[]{};
            stringTableSeed = 178;
        }

        // Throws any Throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original Throwable is thrown unchanged, checked or
            // not; callers write throw rethrow(...) to end their path.
            throw (T) thrown;
        }
    }
}
