/*
 * Receives hint options and live-region options, with one callback for each kind.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface DisplayHintListener {

    void onHint(@NotNull HintOption option);

    void onLiveRegion(@NotNull LiveRegionOption option);
}
