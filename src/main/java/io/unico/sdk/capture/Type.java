/*
 * Marker interface that adds nothing to the interface it extends.
 */
package io.unico.sdk.capture;

public interface Type extends UnicoCheckLoaderloadSdkInjections11 {
}
