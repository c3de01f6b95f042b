/*
 * Fixes Evaluator's type parameters to Key and Boolean, adding no members.
 */
package io.unico.sdk.capture;

public interface ValueWrapper extends Evaluator<Key, Boolean> {
}
