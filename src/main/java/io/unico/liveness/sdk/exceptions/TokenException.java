/*
 * TokenException is an IllegalStateException whose message is produced at construction by a static
 * decoder rather than given as a literal. decode maps charTable through a method found by
 * reflection and turns charKey into a key the same way, then rebuilds characters from one of three
 * inputs (the bytes of a string, an index array or a token's chars), reading each input from its
 * end and subtracting the key. Reflected methods come from ReflectionCache by id and are resolved
 * on a miss, with name strings built by decodeStringA. applyLongs combines two longs, boxes the
 * result through a Long method whose name comes from decode, and passes it with a slot number to a
 * ValueRegistry method named by decodeStringB. Two counter pairs, kept in 0..127, are shared
 * across calls, and the static block must fill the tables before any decoder runs.
 */
package io.unico.liveness.sdk.exceptions;

import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import io.unico.internal.DecodeState;
import io.unico.internal.ReflectionCache;
import io.unico.internal.ValueRegistry;

import java.lang.reflect.Method;

/**
 * Adds no state or behaviour beyond the decoded message given to IllegalStateException when it is
 * constructed.
 */
public final class TokenException extends IllegalStateException {
    /**
     * Byte tables read by decodeStringB and decodeStringA, each set with a companion key by its
     * init method.
     */
    private static byte[] nameTableB = null;
    private static int nameTableBKey;
    private static byte[] nameTableA = null;
    private static int nameTableAKey;
    /**
     * Counter pair updated by decode as (other + odd constant) % 128, so each stays within 0..127.
     */
    private static int decodeCursor;
    private static int nextDecodeCursor;
    /**
     * Counter pair used the same way by applyLongs, where its parity chooses how the two longs are
     * combined.
     */
    private static int cursor;
    private static int nextCursor;
    /**
     * Lookup table for decode; each call maps it into a local copy, so this array itself is never
     * changed there.
     */
    private static char[] charTable;
    private static int charKey;
    private static boolean useCharInput;
    private static boolean useByteInput;

    static {
        // Runs after the field initializers have set both tables to null, so the tables are filled
        // before any constructor or decoder can read them.
        initNameTableA();
        decodeCursor = 0;
        nextDecodeCursor = 1;
        initNameTableB();
        cursor = 0;
        nextCursor = 1;
        charTable = new char[]{};
        // Passed to a reflected method whose int result is the key subtracted from every character
        // decode produces.
        charKey = 1905836587;
        // Since the byte path returns when it finishes, useCharInput only matters when
        // useByteInput is false.
        useCharInput = true;
        useByteInput = true;
    }

    /* * * * * * * * * * * * * *
     *						   *
     *  P U B L I C  A P I`S   *
     *						   *
     *  * * * * * * * * * * * * */

    public TokenException() {
        // The message must exist before super runs, so it comes from a static method that needs no
        // instance.
        super(buildMessage());
    }

    /* * * * * * * * * * * * * * *
     *						     *
     *  I N N E R  M E T H O D`S *
     *						     *
     *  * * * * * * * * * * * * * */

    private static String buildMessage() {
        // With a size and measure spec of 0, getDefaultSize returns 0, so codedName is 127, the
        // same offset applyLongs gets from KeyEvent.normalizeMetaState(0) + 127.
        int codedName = 127 - View.getDefaultSize(0, 0);
        Object[] objArr = new Object[1];
        // Only the string input is supplied; with useByteInput set, decode reads its ISO-8859-1
        // bytes and writes the result into objArr[0].
        decode(codedName, null, null,
                "",
                objArr);
        // intern returns the pooled copy, so equal messages share one String instance.
        return ((String) objArr[0]).intern();
    }

    /**
     * Decodes an encoded string and stores the result in {@code temp[0]}.
     */
    private static void decode(int mediaId, String token, int[] indexes, String decoded, Object[] temp) {
        // Catches every Throwable, checked ones from reflection and encoding included, and
        // rethrows it unchecked through sneakyThrow.
        try {
            Object fallback = decoded;
            int step = decodeCursor + 105;
            nextDecodeCursor = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // ISO-8859-1 turns each char 0..255 into exactly one byte; a null decoded string gives
            // a null array.
            byte[] bytes = (byte[]) (decoded != null ? decoded.getBytes("ISO-8859-1") : fallback);
            char[] chars = (char[]) (token != null ? token.toCharArray() : token);
            // Shared with the reflected advance method, which moves position forward in the byte
            // path and in the token-character path.
            DecodeState state = new DecodeState();
            char[] table = TokenException.charTable;
            Class<Integer> intType = int.class;
            Throwable failure;
            // A reflective failure stores the throwable in failure and leaves this block for the
            // rethrow below; each successful path returns from inside it.
            decoding: {
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    decodeCursor = (nextDecodeCursor + 95) % 128;
                    for (int index = 0; index < length; index++) {
                        decodeCursor = (nextDecodeCursor + 85) % 128;
                        char original = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            // Checks the cache by id first; on a miss it resolves the method,
                            // where TextUtils.indexOf("", '0') + 1 is 0 and
                            // MotionEvent.axisFromString("") + 281 is 280.
                            Object method = ReflectionCache.get(1974738738);
                            if (method == null) {
                                method = ReflectionCache.resolve((char) (TextUtils.indexOf("", '0') + 1),
                                        KeyEvent.getDeadChar(0, 0) + 34, MotionEvent.axisFromString("") + 281,
                                        -1062082454, false, "", new Class[]{intType});
                            }
                            // The reflected method is static (null receiver) and returns a
                            // Character, which is unboxed into the mapped table.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        mapped[index] = charValue;
                    }
                    table = mapped;
                }
                int seed = TokenException.charKey;
                int key;
                try {
                    Object[] args = {seed};
                    Object method = ReflectionCache.get(391397088);
                    if (method == null) {
                        double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        // convertQuartSecToDecDegrees(0) returns 0.0, so the selector is 0, and
                        // complexToFraction(0, ...) gives 0, so start below is 1194.
                        char selector = (char) (quartSec > 0.0 ? 1
                                : quartSec == 0.0 ? 0 : -1);
                        int span = 37 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int start = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1194;
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        method = ReflectionCache.resolve(selector, span, start, -1571698248, false,
                                decodeStringA(zero, one, (byte) (one - 1)),
                                new Class[]{intType});
                    }
                    key = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decoding;
                }
                // Byte path: the character at position comes from bytes[length - 1 - position], so
                // with 3 bytes position 0 reads bytes[2]; bytes are signed, and adding mediaId 127
                // maps -128..127 onto table indexes -1..254.
                if (useByteInput) {
                    char[] result = new char[state.length = bytes.length];
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        int length = state.length;
                        if (position >= length) {
                            temp[0] = new String(result);
                            return;
                        }
                        decodeCursor = (nextDecodeCursor + 63) % 128;
                        // position is not incremented here; the loop ends only because the
                        // reflected call below advances state.position.
                        result[position] = (char) (table[bytes[length - 1 - position] + mediaId] - key);
                        // Advances the decode state
                        try {
                            // The same DecodeState is passed in both argument slots of the
                            // two-parameter method.
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.get(-230291716);
                            if (method == null) {
                                // axisFromString("") is -1, so the selector is 0;
                                // normalizeMetaState(0) is 0, so start is 1944, the same values
                                // the two lookups of this id in the character path compute.
                                char selector = (char) (-1 - MotionEvent.axisFromString(""));
                                int span = 35 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                int start = 1944 - KeyEvent.normalizeMetaState(0);
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                method = ReflectionCache.resolve(selector, span, start, 1195635108, false,
                                        decodeStringA(zero, same, (byte) same),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                    }
                }
                // Index path: taken only when both flags are false; it subtracts mediaId and
                // advances position itself instead of calling the reflected method.
                if (!useCharInput) {
                    char[] result = new char[state.length = indexes.length];
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        int length = state.length;
                        if (position >= length) {
                            break;
                        }
                        // After the decrement, length - position equals the original length - 1 -
                        // position, so with 4 indexes position 0 reads indexes[3].
                        length--;
                        result[position] = (char) (table[indexes[length - position] - mediaId] - key);
                        position++;
                        state.position = position;
                    }
                    String text = new String(result);
                    nextDecodeCursor = (decodeCursor + 119) % 128;
                    temp[0] = text;
                    return;
                }
                // Token-character path, reached when useByteInput is false and useCharInput is
                // true; the parity of the counter picks a branch for each character.
                decodeCursor = (nextDecodeCursor + 67) % 128;
                char[] result = new char[state.length = chars.length];
                state.position = 0;
                while (true) {
                    int position = state.position;
                    int length = state.length;
                    if (position >= length) {
                        temp[0] = new String(result);
                        return;
                    }
                    int branch = decodeCursor + 75;
                    nextDecodeCursor = branch % 128;
                    if (branch % 2 == 0) {
                        result[position] = (char) (table[chars[length >>> position] << mediaId] * key);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.get(-230291716);
                            if (method == null) {
                                char selector = (char) (-1 - android.os.Process.getGidForName(""));
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                // currentThreadTimeMillis is never below 0, so the comparison
                                // gives 1 and span is 35, as in the other lookups of this id.
                                int span = 36
                                        - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                                int start = 1944 - (android.os.Process.myTid() >> 22);
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                method = ReflectionCache.resolve(selector, span, start, 1195635108, false,
                                        decodeStringA(zero, same, (byte) same),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            // This break leaves only the while loop, which ends the decoding
                            // block, so control still reaches the rethrow with failure set.
                            break;
                        }
                    } else {
                        // Mirrors the byte path, but reads chars from the end and subtracts
                        // mediaId instead of adding it.
                        result[position] = (char) (table[chars[length - 1 - position] - mediaId] - key);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.get(-230291716);
                            if (method == null) {
                                char selector = (char) View.resolveSize(0, 0);
                                int span = TextUtils.lastIndexOf("", '0') + 36;
                                int start = View.MeasureSpec.getSize(0) + 1944;
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                method = ReflectionCache.resolve(selector, span, start, 1195635108, false,
                                        decodeStringA(zero, same, (byte) same),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                }
            }
            // Reflection wraps a target's exception in InvocationTargetException; rethrowing the
            // cause gives the caller the original exception, and any other failure is rethrown as
            // is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Declared to return RuntimeException so this can be written as a throw statement,
            // ending the path for the compiler.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Combines both values and hands the result, with a slot number, to the shared {@link ValueRegistry}.
     */
    private static void applyLongs(long long64, long long65) {
        try {
            // Parity chooses the mode: even subtracts and uses slot 19944; odd uses slot 206 and
            // computes long64 ^ (long65 << 32), since << binds tighter than ^, so 1 and 1 give
            // 4294967297.
            int mod = cursor + 29;
            nextCursor = mod % 128;
            long combined;
            Object registry;
            int slot;
            if (mod % 2 == 0) {
                combined = long64 - long65;
                // The field is static, so get(null) reads it without an instance; its value is the
                // receiver for the invoke below.
                registry = ValueRegistry.class.getField("getAnalyses").get(null);
                slot = 19944;
            } else {
                combined = long64 ^ long65 << 32;
                registry = ValueRegistry.class.getField("getAnalyses").get(null);
                slot = 206;
            }
            nextCursor = (cursor + 55) % 128;
            try {
                Object[] longArgs = {combined};
                int codedName = KeyEvent.normalizeMetaState(0) + 127;
                Object[] nameOut = new Object[1];
                // Uses the same arguments as buildMessage, so the Long method looked up here is
                // named by the same decoded string that becomes the exception message.
                decode(codedName, null, null, "", nameOut);
                // getMethod finds only public methods taking a primitive long; invoking with a
                // null receiver requires a static one.
                Method method = Long.class.getMethod(((String) nameOut[0]).intern(), long.class);
                method.setAccessible(true);
                Object boxed = method.invoke(null, longArgs);
                Object[] registryArgs = new Object[2];
                // The slot goes first and the boxed value second, matching the (int, Long)
                // parameter order; reflection unboxes the Integer slot.
                registryArgs[1] = boxed;
                registryArgs[0] = slot;
                byte zero = (byte) 0;
                byte same = (byte) zero;
                Object[] methodName = new Object[1];
                decodeStringB(zero, same, (byte) same, methodName);
                // getDeclaredMethod also finds non-public methods, which is why
                // setAccessible(true) follows before invoking.
                Method method2 = ValueRegistry.class.getDeclaredMethod((String) methodName[0], int.class, Long.class);
                method2.setAccessible(true);
                method2.invoke(registry, registryArgs);
                return;
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a string from {@link #nameTableA}, starting at the given seeds.
     */
    private static String decodeStringA(byte lengthSeed, byte valueSeed, short indexSeed) {
        byte[] table = nameTableA;
        // Output length is 1 - 4 * lengthSeed, so a seed of 0 gives one byte and -1 gives five;
        // the first byte is 115 - 2 * valueSeed.
        int value = 115 - valueSeed * 2;
        int span = lengthSeed * 4;
        int readIndex = indexSeed * 2 + 4;
        byte[] stack18 = new byte[1 - span];
        int lastIndex = 0 - span;
        build: {
            int writeIndex;
            int delta;
            int nextIndex;
            if (table == null) {
                writeIndex = 0;
                delta = lastIndex;
                nextIndex = readIndex;
            } else {
                int current = 0;
                stack18[current] = (byte) value;
                writeIndex = current + 1;
                if (current == lastIndex) {
                    break build;
                }
                // Each later byte is the previous one minus the next table byte, reading from
                // index 2 * indexSeed + 4 onward.
                delta = table[readIndex];
                nextIndex = readIndex;
                readIndex = value;
            }
            while (true) {
                nextIndex++;
                readIndex += -delta;
                int current = writeIndex;
                stack18[current] = (byte) readIndex;
                writeIndex = current + 1;
                if (current == lastIndex) {
                    break;
                }
                delta = table[nextIndex];
            }
        }
        // With a high byte of 0, each byte b becomes the char b & 0xFF, so every output char lies
        // in 0..255.
        return new String(stack18, 0);
    }

    /**
     * Builds a string from {@link #nameTableB} and stores it in {@code outputArray[0]}.
     */
    private static void decodeStringB(byte offset, byte length, short arrayIndex, Object[] outputArray) {
        byte[] table = nameTableB;
        // Builds 11 - 2 * offset bytes; the first is 2 * arrayIndex + 115, and each next one adds
        // table[readIndex] - 3, starting at index 3 * length + 4.
        int readIndex = length * 3 + 4;
        int bSize = 11 - offset * 2;
        int aSize = arrayIndex * 2 + 115;
        byte[] stack9 = new byte[bSize];
        build: {
            int currXPos;
            int nextValue;
            if (table == null) {
                currXPos = 0;
                nextValue = aSize;
                aSize = bSize;
            } else {
                int current = 0;
                currXPos = current + 1;
                stack9[current] = (byte) aSize;
                if (currXPos == bSize) {
                    break build;
                }
                nextValue = table[readIndex];
            }
            while (true) {
                aSize = aSize + nextValue - 3;
                readIndex++;
                int current = currXPos;
                currXPos = current + 1;
                stack9[current] = (byte) aSize;
                if (currXPos == bSize) {
                    break;
                }
                nextValue = table[readIndex];
            }
        }
        // Like decodeStringA, the bytes become chars 0..255, and the result is returned through
        // outputArray[0] instead of a return value.
        outputArray[0] = new String(stack9, 0);
    }

    public static void initNameTableB() {
        // decodeStringB reads nameTableB when it is called, so calling this again changes the
        // strings built afterwards.
        nameTableB = new byte[]{};
        nameTableBKey = 126;
    }

    public static void initNameTableA() {
        // Replaces nameTableA, which decodeStringA reads at the time of each call.
        nameTableA = new byte[]{};
        nameTableAKey = 222;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and T is inferred as RuntimeException where this is called, so
        // checked throwables leave without being declared.
        throw (T) thrown;
    }
}
