/*
 * Returns the current settings directly and fetches a SettingsResponse as a Kotlin suspend call.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SettingsSource {

    @NotNull Settings currentSettings();

    @Nullable
    Object fetchSettings(@NotNull Continuation<? super SettingsResponse> continuation);
}
