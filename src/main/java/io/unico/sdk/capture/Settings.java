/*
 * Declares a settings object that combines flag lookups, predicates over several entry types,
 * string formatting, a listener, and bulk updates and resets. Two lookups return a nullable
 * Boolean, so null is a third answer besides true and false.
 */
package io.unico.sdk.capture;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Settings {

    public abstract boolean accept(@NotNull Candidate candidate);

    /**
     * spec must be non-null, but value and options may each be null.
     */
    @NotNull
    public abstract String format(@NotNull FormatSpec spec, @Nullable String value, @Nullable FormatOptions options);

    @NotNull
    public abstract String getKey();

    @NotNull
    public abstract String getName();

    @Nullable
    public abstract Boolean findFlag(@Nullable String name);

    public abstract boolean isEnabled();

    public abstract boolean isEmpty();

    public abstract void setListener(@NotNull SettingsNotifier.Listener listener);

    public abstract boolean remove(@NotNull RemovalEntry entry);

    @Nullable
    public abstract Boolean lookup(@NotNull LookupKey key);

    public abstract void reset();

    public abstract boolean matches(@NotNull MatchPattern pattern);

    /**
     * Takes values of any type under String keys.
     */
    public abstract void putAll(@NotNull Map<String, ? extends Object> values);

    public abstract boolean contains(@NotNull ContainedEntry entry);

    public abstract boolean test(@NotNull ScreenParams params);
}
