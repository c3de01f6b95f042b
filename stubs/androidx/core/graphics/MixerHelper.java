/*
 * Stand-in for a shrinker-outlined helper R8 placed in androidx.core.graphics (the library jar does not carry it).
 * Member the tree calls only: the step that starts a "not registered" message with the missing type's name.
 */
package androidx.core.graphics;

public final class MixerHelper {
    private MixerHelper() {
    }

    /** Appends the type's simple name (as the other lookups start their message) and answers the builder. */
    public static StringBuilder appendType(Class<?> type, StringBuilder builder) {
        return builder.append(type.getSimpleName());
    }
}
