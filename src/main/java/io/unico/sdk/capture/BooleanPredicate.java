/*
 * Fixes both of Evaluator's type parameters to Boolean, adding no members.
 */
package io.unico.sdk.capture;

public interface BooleanPredicate extends Evaluator<Boolean, Boolean> {
}
