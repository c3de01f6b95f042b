/*
 * Single-method callback that receives the final AcessoBio result object.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onResult(@NotNull AcessoBio result);
}
