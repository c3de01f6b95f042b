package io.gallero.sdk.licenseplate.precompiled_assets;

public final class R {
    private R() {
    }
}
