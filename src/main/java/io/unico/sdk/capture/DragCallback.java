/*
 * Extends BaseCallback and adds no members, so it offers only what BaseCallback declares.
 */
package io.unico.sdk.capture;

public interface DragCallback extends BaseCallback {
}
