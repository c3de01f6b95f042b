/*
 * Helper that marks an Android keystore key spec as needing StrongBox-backed hardware storage.
 */
package io.unico.sdk.capture;

import android.security.keystore.KeyGenParameterSpec;

public abstract class StrongBoxSpecs {
    public static KeyGenParameterSpec.Builder withStrongBox(KeyGenParameterSpec.Builder builder) {
        // Returns the same builder, so further setters can be chained after this call.
        return builder.setIsStrongBoxBacked(true);
    }
}
