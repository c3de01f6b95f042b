/*
 * Fixes Evaluator's type parameters to TextInfo and Boolean, adding no members.
 */
package io.unico.sdk.capture;

public interface TextPredicate extends Evaluator<TextInfo, Boolean> {
}
