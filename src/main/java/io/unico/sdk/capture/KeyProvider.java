package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface KeyProvider {
    @NotNull
    String onSystemChangedCamera();

    /** The key and IV StringCipher encrypts with. */
    @NotNull
    CipherParams keyMaterial();
}
