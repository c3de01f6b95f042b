/*
 * Supplies a list of color entries and maps one entry to another.
 */
package io.unico.sdk.capture;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ColorProvider {

    @NotNull List<ColorEntry> getColors();

    @NotNull ColorEntry apply(@NotNull ColorEntry color);
}
