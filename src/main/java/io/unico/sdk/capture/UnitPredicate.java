/*
 * Fixes Evaluator's type parameters to String and Kotlin's Unit, adding no members.
 */
package io.unico.sdk.capture;

import kotlin.Unit;

public interface UnitPredicate extends Evaluator<String, Unit> {
}
