package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyValueStore {

    @Nullable
    <T> T get(@NotNull String key);

    <T> void put(@NotNull String key, @NotNull T value);

    /** The text stored under the key, or null (StorageManager). */
    @Nullable
    default String getString(@NotNull String key) {
        return getString(key, null);
    }

    /** The text stored under the key, or the given default when nothing is (StorageManager). */
    @Nullable
    default String getString(@NotNull String key, @Nullable String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : (String) value;
    }

    /** Stores a text under the key (StorageManager). */
    default void putString(@NotNull String key, @NotNull String value) {
        put(key, value);
    }
}
