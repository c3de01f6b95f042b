/*
 * Directory operations that prepare a directory, list its entries (the list may be null) and
 * filter PackageRecord entries.
 */
package io.unico.sdk.capture;

import io.unico.internal.PackageRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FileOps {
    void prepare(@NotNull String dir);
    @Nullable
    List<Object> list(@NotNull String dir);
    boolean filter(@NotNull PackageRecord pkg);
}
