/*
 * Fixes Evaluator's type parameters to a DrawableEntry list and Boolean.
 */
package io.unico.sdk.capture;

import java.util.List;

public interface DrawableListPredicate extends Evaluator<List<? extends DrawableEntry>, Boolean> {
}
