package io.gallero.sdk.generic_text.precompiled_assets;

public final class R {
    private R() {
    }
}
