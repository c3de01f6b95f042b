/*
 * Callback with two methods: onCheck receives a StartEvent, and onError receives a Token.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface EventListener {
    void onCheck(@NotNull StartEvent event);

    void onError(@NotNull Token token);
}
