/*
 * Factory for Sentry SDK options; the nested Default builds a fresh, unconfigured SentryOptions on
 * every call.
 */
package io.unico.sdk.capture;

import io.sentry.SentryOptions;

import org.jetbrains.annotations.NotNull;

public interface OptionsProvider {
    @NotNull
    SentryOptions createOptions();

    final class Default implements OptionsProvider {
        @Override
        @NotNull
        public SentryOptions createOptions() {
            return new SentryOptions();
        }
    }
}
