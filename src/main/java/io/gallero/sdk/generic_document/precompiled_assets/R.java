package io.gallero.sdk.generic_document.precompiled_assets;

public final class R {
    private R() {
    }
}
