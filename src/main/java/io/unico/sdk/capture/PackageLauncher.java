/*
 * Suspend-style launch taking two strings and a Continuation receiving an Outcome of LaunchData;
 * as with Kotlin suspend functions seen from Java, the Object return is either the result or a
 * suspension marker.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PackageLauncher {
    @Nullable
    Object launch(@NotNull String first, @NotNull String second, @NotNull Continuation<? super Outcome<LaunchData>> continuation);
}
