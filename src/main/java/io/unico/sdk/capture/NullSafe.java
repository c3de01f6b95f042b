/*
 * Null fallbacks: orFalse returns the string or a boxed false, so its result is typed Object,
 * while unboxOrFalse maps a null Boolean to false.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NullSafe {

    @NotNull
    public static final Object orFalse(@Nullable String value) {
        return value != null ? value : false;
    }

    public static final boolean unboxOrFalse(@Nullable Boolean value) {
        return value != null ? value : false;
    }
}
