/*
 * Single no-argument method returning a primitive boolean, for implementers to supply.
 */
package io.unico.sdk.capture;

public interface HoverCheck {
    boolean notifyListener();
}
