package io.unico.sdk.capture;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Resolver {

    @Nullable
    public abstract Object resolve(@NotNull Map<String, String> values,
            @NotNull Continuation<? super Outcome<FocusCluster>> continuation);

    @Nullable
    String resolve(@NotNull String first, @NotNull String second);

    // Stand-in for the hidden-string method loader called through this name: decodes nothing; a job
    // that needs it stops here. Lookups answer null (nothing cached); loading a method throws.
    @Nullable
    static Object lookupCached(int key) {
        return null;
    }

    @NotNull
    static Object resolveMethod(Object... args) {
        throw new UnsupportedOperationException("hidden strings: method table not decoded");
    }
}
