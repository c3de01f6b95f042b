/*
 * Fixes Evaluator's type parameters to ContextInfo and Boolean, adding no members.
 */
package io.unico.sdk.capture;

public interface ContextPredicate extends Evaluator<ContextInfo, Boolean> {
}
