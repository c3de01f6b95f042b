/*
 * Callback that receives the final AcessoBio result object; it also checks input, hears errors and fetches values.
 */
package io.unico.sdk.capture;

import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onResult(@NotNull AcessoBio result);

    boolean onCheck(@NotNull CheckInput input);

    void onError(@NotNull String message);

    @Nullable
    List<Object> fetch(@NotNull String key);
}
