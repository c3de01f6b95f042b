/*
 * Holds three public display settings (a background color int, a drawable resource id and a flag
 * for showing that image) next to static routines that build strings at runtime from stored
 * tables. The static block seeds two byte keys and their seeds, resets counters, fills
 * decodedChars through CharDecoder and sets decodeKey. decryptChars turns each char of charTable
 * into a value by calling methods found through reflection; ReflectionLookup.loadClass supplies
 * the class, decryptString builds the method name, and ReflectionLookup.methodCache keeps each
 * Method under a fixed int key for later calls. decryptString and decryptSegment build byte
 * strings as running sums over eByteKey and fByteKey. Failures leave through rethrow, unchecked.
 */
package com.jalvolia.sdk;

import androidx.annotation.DrawableRes;
import com.jalvolia.sdk.decoding.CharDecoder;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import java.lang.reflect.Method;
import java.util.Map;

public final class JalvoLiaOverlayCustomization {
    private static byte[] byteTable = null;
    private static final int byteTableBase = 0;
    private static byte[] secondaryByteTable = null;
    private static int byteTableIndex;
    private static int stateCounter;
    private static int stateStep;
    private static int decodeCounter;
    private static int decodeStep;
    private static char[] decodedChars;
    private static long decodeKey;
    /**
     * If read as an Android ARGB color int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    public int backgroundColor = -1;
    /**
     * The annotation limits this to drawable resource ids; 0 is Android's null resource id, so by
     * default no image is set.
     */
    @DrawableRes
    public int brandingImage = 0;
    public boolean showBrandingImage = true;

    static {
        byteTableIndex = 0;
        initFKey();
        stateCounter = 0;
        stateStep = 1;
        initEKey();
        decodeCounter = 0;
        decodeStep = 1;
        // Decode the embedded character table into a 1707-char buffer.
        char[] cs = new char[1707];
        CharDecoder.decodeChars("",
                "ISO-8859-1", cs, 0, 1707);
        // decodedChars is assigned only after decodeChars has returned, so it never refers to the
        // buffer while the call is still running.
        decodedChars = cs;
        // decryptChars passes this value as the third argument of each per-character step call.
        decodeKey = -8844602144228008245L;
    }

    /**
     * Static initializers run in textual order, so this assignment runs after the static block's
     * initFKey call and replaces the array it set; fKeySeed below goes back to 0 the same way.
     */
    private static byte[] fByteKey = null;

    private static int fKeySeed = 0;

    /**
     * This also runs after initEKey and resets eByteKey to null. eKeySeed has no initializer, so
     * it keeps the 23 set by initEKey.
     */
    private static byte[] eByteKey = null;

    private static int eKeySeed;

    /**
     * decryptChars reads this to derive sequenceIndex and to pick the branch in each pass through
     * its loop.
     */
    private static int sequenceBase;

    private static int sequenceIndex;

    private static int charShift;

    /**
     * decryptChars reads chars from here starting at offset, so offset plus length must stay
     * inside this array.
     */
    private static char[] charTable;

    // Decodes length chars of charTable, starting at offset, into out[0]; each step runs through reflected helpers.
    private static void decryptChars(char key, int offset, int length, Object[] out) {
        try {
            Class<Long> longType = long.class;
            Cursor2 cursor = new Cursor2();
            // One long per output char; the first loop fills it and the second loop narrows each
            // value to a char.
            long[] values = new long[length];
            cursor.position = 0;
            sequenceIndex = (sequenceBase + 25) % 128;
            // Every path that leaves the loop assigns this before it is read, as Java's
            // definite-assignment rule requires.
            Throwable error;
            while (true) {
                int position = cursor.position;
                // Only the invoked advance call changes cursor.position, so the loop ends only
                // because that call moves it up to length.
                if (position >= length) {
                    char[] chars = new char[length];
                    // The cursor is reset so the second pass walks the same positions from 0.
                    cursor.position = 0;
                    while (true) {
                        int index = cursor.position;
                        if (index >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        // The narrowing cast keeps only the low 16 bits; for example 0x10041
                        // becomes 0x41.
                        chars[index] = (char) (int) values[index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map cache = ReflectionLookup.methodCache;
                            // Every site that uses this key resolves a static method taking two
                            // Object parameters, and both arguments are the cursor.
                            Object method = cache.get(-694564996);
                            if (method == null) {
                                Class owner = (Class) ReflectionLookup.loadClass((char) KeyEvent.keyCodeFromString(""),
                                        1286 - AndroidCharacter.getMirror('0'),
                                        24 - (ViewConfiguration.getScrollBarSize() >> 8));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = owner.getMethod(decryptString(first, second, (byte) second), Object.class, Object.class);
                                cache.put(-694564996, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                        sequenceIndex = (sequenceBase + 81) % 128;
                    }
                    break;
                }
                int sequence = sequenceBase + 123;
                sequenceIndex = sequence % 128;
                // The parity picks the branch. With sequenceBase at 0, sequence is 123 and parity
                // is 1, so the charTable[offset + position] branch runs.
                int parity = sequence % 2;
                Class<Integer> intType = int.class;
                if (parity == 0) {
                    char encodedChar = JalvoLiaOverlayCustomization.charTable[offset << position];
                    Map cache;
                    Long encoded;
                    try {
                        Object[] args = {(int) encodedChar};
                        cache = ReflectionLookup.methodCache;
                        Object method = cache.get(152704707);
                        if (method == null) {
                            Class owner = (Class) ReflectionLookup.loadClass((char) (5000 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                    View.resolveSize(0, 0) + 1005, TextUtils.indexOf("", "", 0, 0) + 24);
                            // With eKeySeed at 23, first is 23 & 0xf = 7. The method resolved here
                            // takes one int and returns a Long.
                            byte first = (byte) (eKeySeed & 0xf);
                            byte second = (byte) 0;
                            method = owner.getMethod(decryptString(first, second, (byte) second), intType);
                            cache.put(152704707, method);
                        }
                        encoded = (Long) ((Method) method).invoke(null, args);
                        // If the reflected call returns null, unboxing throws NullPointerException
                        // inside the try, and the catch records it as error.
                        encoded.longValue();
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    long step = cursor.position;
                    long storedKey = JalvoLiaOverlayCustomization.decodeKey;
                    long decoded;
                    try {
                        // The argument order is the encoded value, the cursor position, decodeKey,
                        // then the key char widened to int.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = storedKey;
                        args[1] = step;
                        args[0] = encoded;
                        Object method = cache.get(-801956283);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class owner = (Class) ReflectionLookup.loadClass((char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    (android.os.Process.myPid() >> 22) + 757, KeyEvent.keyCodeFromString("") + 32);
                            // With eKeySeed at 23, first is 23 & 0xb = 3 and second is 0.
                            byte first = (byte) (eKeySeed & 0xb);
                            byte second = (byte) (first - 3);
                            method = owner.getMethod(decryptString(first, second, (byte) second), longType, longType, longType, intType);
                            cache.put(-801956283, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    values[position] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = cache.get(-694564996);
                        if (method == null) {
                            Class owner = (Class) ReflectionLookup.loadClass((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    1238 - Gravity.getAbsoluteGravity(0, 0),
                                    24 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = owner.getMethod(decryptString(first, second, (byte) second), Object.class, Object.class);
                            cache.put(-694564996, method);
                        }
                        ((Method) method).invoke(null, args);
                        // On success the loop continues with the position the advance call left.
                        // Any catch falls through to the break below and on to the error handling.
                        continue;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                } else {
                    char encodedChar = JalvoLiaOverlayCustomization.charTable[offset + position];
                    Map cache;
                    Long encoded;
                    try {
                        Object[] args = {(int) encodedChar};
                        cache = ReflectionLookup.methodCache;
                        Object method = cache.get(152704707);
                        if (method == null) {
                            Class owner = (Class) ReflectionLookup.loadClass((char) (5000 - Color.alpha(0)),
                                    1004 - TextUtils.lastIndexOf("", '0', 0), Color.red(0) + 24);
                            byte first = (byte) (eKeySeed & 0xf);
                            byte second = (byte) 0;
                            method = owner.getMethod(decryptString(first, second, (byte) second), intType);
                            cache.put(152704707, method);
                        }
                        encoded = (Long) ((Method) method).invoke(null, args);
                        encoded.longValue();
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    long step = cursor.position;
                    long storedKey = JalvoLiaOverlayCustomization.decodeKey;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = storedKey;
                        args[1] = step;
                        args[0] = encoded;
                        Object method = cache.get(-801956283);
                        if (method == null) {
                            Class owner = (Class) ReflectionLookup.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    TextUtils.getCapsMode("", 0, 0) + 757,
                                    ExpandableListView.getPackedPositionGroup(0L) + 32);
                            byte first = (byte) (eKeySeed & 0xb);
                            byte second = (byte) (first - 3);
                            method = owner.getMethod(decryptString(first, second, (byte) second), longType, longType, longType, intType);
                            cache.put(-801956283, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    values[position] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = cache.get(-694564996);
                        if (method == null) {
                            Class owner = (Class) ReflectionLookup.loadClass((char) TextUtils.getCapsMode("", 0, 0),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 1238,
                                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 24);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = owner.getMethod(decryptString(first, second, (byte) second), Object.class, Object.class);
                            cache.put(-694564996, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                }
                // Reached only after a catch has set error, either here or through the break out
                // of the second loop.
                break;
            }
            // Unwrap reflection failures to their real cause.
            Throwable cause = error.getCause();
            // Reflection wraps failures from the invoked method, so the cause is thrown when there
            // is one and error itself otherwise.
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Both throws above land in this catch and leave through rethrow, so callers see the
            // original throwable type.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds size*3 + 1 bytes: the first is 73 - base, and each later one adds the next eByteKey
     * byte starting at index start*3 + 4. With size 0 the array has one byte and the method
     * returns before reading the key. The callers above pass the same byte as size and start.
     */
    private static String decryptString(short base, byte size, int start) {
        int keyIndex = start * 3 + 4;
        int scaledSize = size * 3;
        byte[] key = eByteKey;
        int value = 73 - base;
        byte[] result = new byte[1 - scaledSize];
        int last = 0 - scaledSize;
        int index;
        // When the key is null, the starting value is keyIndex + last and the key index moves
        // forward one place.
        if (key == null) {
            value = keyIndex + last;
            keyIndex++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to one char in the range
                // 0 to 255.
                return new String(result, 0);
            }
            value += key[keyIndex];
            keyIndex++;
            index = next;
        }
    }

    /**
     * Builds 1 - size*4 bytes into out[0]. It starts at base + 98 and subtracts key bytes;
     * keyIndex moves before each read, so the first byte read is key[start + 5]. With size 0 the
     * length is 1 and the key is never read.
     */
    private static void decryptSegment(int start, byte size, int base, Object[] out) {
        byte[] key = fByteKey;
        int value = base + 98;
        int length = 1 - size * 4;
        int keyIndex = start + 4;
        byte[] result = new byte[length];
        int index;
        if (key == null) {
            // When the key is null, the starting value is lowered by the result length.
            value += -length;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            keyIndex++;
            // The loop stops when next equals length, so a length below 1 would never match here.
            if (next == length) {
                out[0] = new String(result, 0);
                return;
            }
            value += -key[keyIndex];
            index = next;
        }
    }

    /**
     * Sets the key and seed that decryptSegment reads through fByteKey.
     */
    public static void initFKey() {
        fByteKey = new byte[]{};
        fKeySeed = 214;
    }

    /**
     * Sets the key that decryptString reads and the seed that decryptChars masks when it builds
     * method names.
     */
    public static void initEKey() {
        eByteKey = new byte[]{};
        eKeySeed = 23;
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
