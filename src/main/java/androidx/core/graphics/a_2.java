/*
 * Shrinker-outlined helpers that the app's classes call under this name (R8 put them in this package).
 * Add a member here when another caller needs one.
 */
package androidx.core.graphics;

import java.util.HashMap;

public final class a_2 {
    private a_2() {
    }

    /** A map holding the one given entry. */
    public static HashMap r(String key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /** Appends the class and the text; returns the whole builder's text. */
    public static String k(Class<?> type, StringBuilder builder, String text) {
        builder.append(type);
        builder.append(text);
        return builder.toString();
    }

    /** Appends the class to the builder. */
    public static void y(Class<?> type, StringBuilder builder) {
        builder.append(type);
    }

    /** Appends the value and the closing char; returns the builder's text. */
    public static String p(StringBuilder builder, Object value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }

    /** The hidden-string decoder's seed mixing step (Environment.java), which this build does not hold: it computes nothing and throws. */
    public static int b(int a, int b, int c, int d, int e) {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }
}
