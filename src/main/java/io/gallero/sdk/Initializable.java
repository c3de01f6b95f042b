/*
 * Tells whether the SDK has been initialized (GalleroSDKInitializer's companion implements it).
 */
package io.gallero.sdk;

public interface Initializable {
    boolean isInitialized();
}
