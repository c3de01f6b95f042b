/*
 * Marker interface that adds nothing to BaseCallback and only gives it a separate type.
 */
package io.unico.sdk.capture;

public interface ExtendedCallback extends BaseCallback { }
