/*
 * Fetches remote data for a URL, sender and parameters as a Kotlin suspend call returning
 * FetchResult.
 */
package io.unico.sdk.capture;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteFetcher {
    @Nullable
    Object fetch(@NotNull String url, @NotNull Sender sender, @NotNull List<String> parameters,
                 @NotNull Continuation<? super FetchResult<RemoteData>> continuation);
}
