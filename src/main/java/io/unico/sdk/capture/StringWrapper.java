/*
 * Fixes Evaluator's type parameters to String and Boolean, adding no members.
 */
package io.unico.sdk.capture;

public interface StringWrapper extends Evaluator<String, Boolean> {
}
