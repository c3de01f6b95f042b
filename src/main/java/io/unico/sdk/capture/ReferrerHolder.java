/*
 * Keeps one mutable referrer string in memory for ReferrerSource.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReferrerHolder implements ReferrerSource {

    @Nullable
    private String referrer;

    @NotNull
    @Override
    public String getReferrer() {
        String str = referrer;
        // An unset or null referrer is reported as an empty string, so getReferrer never returns
        // null.
        return str == null ? "" : str;
    }

    @Override
    public void setReferrer(@Nullable String str) {
        referrer = str;
    }
}
