/*
 * Static helpers with no shared state: most assemble strings through StringBuilder, a few do small
 * int or float arithmetic, two move a ByteBuffer's position before asking the ktor UTF-8 helper
 * for a result, and the rest complete a camera future, store a Compose remembered value or report
 * a non-fatal error. Helpers that take a StringBuilder append to the caller's builder and return
 * its whole content, not just the new part. Argument order differs from helper to helper, so check
 * each signature before calling.
 */
package app.util;

import androidx.camera.core.CameraControl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.instabug.library.diagnostics.IBGDiagnostics;

import io.ktor.utils.io.charsets.UTFKt;
import io.ktor.utils.io.core.internal.NumbersKt;
import io.gallero.sdk.ui.configuration.json.JsonColor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.CoroutineScope;

public abstract class GeneralHelpers {

    /**
     * Counts from the end with idx 1 as the last element: a list of size 4 with idx 1 reads index
     * 3, while idx 0 reads index 4 and throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int idx, List list) {
        return list.get(list.size() - idx);
    }

    /**
     * Cuts endOffset chars off the end: "abcdef" with startIdx 1 and endOffset 2 gives "bcd".
     */
    public static String substringRange(int endOffset, int startIdx, String str) {
        return str.substring(startIdx, str.length() - endOffset);
    }

    public static StringBuilder newBuilderFrom(String str) {
        // Appending a null str yields "null", whereas the helpers that pass str to the
        // StringBuilder constructor throw NullPointerException on null.
        return new StringBuilder().append(str);
    }

    public static String concat2(String str, String a) {
        return new StringBuilder(str).append(a).toString();
    }

    /**
     * Appends the interned form of str and returns everything the builder holds, including text
     * the caller put there before.
     */
    public static String appendInterned(String str, StringBuilder sb) {
        sb.append(str.intern());
        return sb.toString();
    }

    // The capture SDK's callers name the appendInterned step these two ways.
    public static String appendToString(String str, StringBuilder sb) {
        return appendInterned(str, sb);
    }

    public static String appendAndBuild(String str, StringBuilder sb) {
        return appendInterned(str, sb);
    }

    public static String appendIntAndChar(StringBuilder sb, int value, char ch) {
        sb.append(value);
        sb.append(ch);
        return sb.toString();
    }

    public static String appendLongAndString(long value, String str, StringBuilder sb) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    /**
     * The returned exception exists so a caller can write throw failLongToInt(...); it is reached
     * only if the conversion call returns normally.
     */
    public static KotlinNothingValueException failLongToInt(long a, String str) {
        NumbersKt.failLongToIntConversion(a, str);
        return new KotlinNothingValueException();
    }

    public static void setCancelled(String str, CallbackToFutureAdapter.Completer completer) {
        // Completes the future exceptionally, with str as the message of the cancellation
        // exception.
        completer.setException(new CameraControl.OperationCanceledException(str));
    }

    /**
     * The bytes are read as big-endian UTF-16 chars, two bytes each, whatever the encoding;
     * CharBuffer.get takes a count as its third argument, so end chars are copied starting at
     * out[start].
     */
    public static void decodeCharsInto(String str, String encoding, char[] out, int start, int end) {
        try {
            ByteBuffer.wrap(str.getBytes(encoding)).asCharBuffer().get(out, start, end);
        } catch (Throwable e) {
            // rethrowUnchecked never returns, but its RuntimeException return type lets this line
            // be a throw, so the compiler sees the path end; a checked
            // UnsupportedEncodingException escapes undeclared.
            throw rethrowUnchecked(e);
        }
    }

    public static String appendBooleanAndString(StringBuilder sb, boolean value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static int multiplyAdd(int base, int multiplier, int insert, int after) {
        // Example: base 3, multiplier 4, insert 1, after 2 gives 12 + 1 + 2 = 15; overflow wraps
        // silently as int arithmetic.
        return (base * multiplier) + insert + after;
    }

    /**
     * The cast to Buffer calls Buffer.position(int) rather than ByteBuffer's covariant override,
     * which keeps the call binary-compatible with older runtimes. A new position below zero throws
     * IllegalArgumentException.
     */
    public static long rewindAndDecode(ByteBuffer buf, int diff, int limit, int position, int rem) {
        ((Buffer) buf).position(buf.position() - diff);
        return UTFKt.decodeUtf8Result(limit - position, rem);
    }

    public static int divideOffset(int value, int subtract, int divisor, int offset) {
        // Division truncates toward zero: value 10, subtract 3, divisor 2, offset 1 gives 7 / 2 =
        // 3, plus 1 = 4; a divisor of 0 throws ArithmeticException.
        return ((value - subtract) / divisor) + offset;
    }

    public static int wrapIndex(int id, int start, int end, int total) {
        // Java's % keeps the dividend's sign, so id 1, start 0, end 3, total 5 gives -2 % 5 = -2,
        // not 3.
        return (id + start - end) % total;
    }

    public static float scaleOffset(float v0, float v1, float v2, float v3) {
        // Example: (5 - 1) * 2 + 3 = 11.
        return ((v0 - v1) * v2) + v3;
    }

    public static void appendColors(StringBuilder sb, JsonColor first, String sep, JsonColor second, String suffix) {
        // Each JsonColor is appended through String.valueOf, so its toString text appears and a
        // null color appears as "null".
        sb.append(first);
        sb.append(sep);
        sb.append(second);
        sb.append(suffix);
    }

    public static StringBuilder buildIntAndStrings(int value, String first, String second) {
        return new StringBuilder(first)
                .append(value)
                .append(second);
    }

    public static CompositionScopedCoroutineScopeCanceller rememberScopeCanceller(CoroutineScope scope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller newVal = new CompositionScopedCoroutineScopeCanceller(scope);
        // Stores the new canceller in the composer's current remembered slot; the same instance is
        // returned, so the caller holds what was remembered.
        composer.updateRememberedValue(newVal);
        return newVal;
    }

    public static void appendAndReport(Throwable e, StringBuilder sb, Throwable e2) {
        // The message comes from e but the report is filed against e2, which may be a different
        // throwable; a null message appends "null".
        sb.append(e.getMessage());
        IBGDiagnostics.reportNonFatal(e2, sb.toString());
    }

    public static StringBuilder newBuilder2(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static String concat4(String str, String a, String b, String c) {
        return new StringBuilder(str)
                .append(a)
                .append(b)
                .append(c)
                .toString();
    }

    public static String concatInt(String str, int a) {
        // Example: "id=" and 7 give "id=7".
        return new StringBuilder(str).append(a).toString();
    }

    public static StringBuilder newBuilder3(String a, String b, String c) {
        return new StringBuilder(a)
                .append(b)
                .append(c);
    }

    public static StringBuilder newBuilder5(String a, String b, String c, String d, String e) {
        return new StringBuilder(a)
                .append(b)
                .append(c)
                .append(d)
                .append(e);
    }

    public static String concat5(String a, String b, String c, String d, String e) {
        return new StringBuilder(a)
                .append(b)
                .append(c)
                .append(d)
                .append(e)
                .toString();
    }

    public static String appendIntAndString(StringBuilder sb, int value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    public static String concat3(String str, String a, String b) {
        return new StringBuilder(str).append(a).append(b).toString();
    }

    public static long decodeFromPosition(ByteBuffer buf, int idx, int limit, int position, int rem) {
        ((Buffer) buf).position(idx - buf.arrayOffset());
        return UTFKt.decodeUtf8Result(limit - position, rem);
    }

    // Throws any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked because T is erased, so it never fails and the original throwable
        // is thrown as is.
        throw (T) thrown;
    }
}
