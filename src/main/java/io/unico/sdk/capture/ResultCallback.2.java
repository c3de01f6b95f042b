package io.unico.sdk.capture;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultCallback {
    boolean onCheck(@NotNull CheckInput input);

    void onError(@NotNull String message);

    @Nullable
    List<Object> fetch(@NotNull String key);
}
