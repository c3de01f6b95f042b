/*
 * Static accessor that returns the value held by DefaultSources.Fallback's singleton INSTANCE.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public final class Defaults {

    @NotNull
    public static String defaultValue() {
        return DefaultSources.Fallback.INSTANCE.value();
    }
}
