/*
 * Stand-in for the shrinker-outlined helpers R8 placed in androidx.collection (class "a"); the library jar
 * does not carry them. Members the tree calls only: hashCode steps of data classes and a joined text.
 */
package androidx.collection;

import java.util.List;

public final class a_2 {
    private a_2() {
    }

    /** One hashCode step: (acc + value's hash) * multiplier. */
    public static int d(int acc, int multiplier, String value) {
        return (acc + value.hashCode()) * multiplier;
    }

    /** One hashCode step over a list: (acc + list's hash) * multiplier. */
    public static int j(List<?> list, int acc, int multiplier) {
        return (acc + list.hashCode()) * multiplier;
    }

    /** first + separator + second. */
    public static String n(char separator, String first, String second) {
        return first + separator + second;
    }
}
