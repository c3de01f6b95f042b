/*
 * Contract that maps a non-null HostInfoRequest to a non-null HostInfo.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface HostInfoProvider {
    @NotNull
    HostInfo resolve(@NotNull HostInfoRequest request);
}
