/*
 * Holds an optional FocusCluster: getCluster may return null, while setCluster takes only a
 * non-null value.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FocusUpHolder {

    public abstract void clear();

    @Nullable
    public abstract FocusCluster getCluster();

    public abstract void setCluster(@NotNull FocusCluster value);
}
