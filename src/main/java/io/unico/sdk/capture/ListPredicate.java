/*
 * Fixes Evaluator's type parameters to a StringItem list and Boolean.
 */
package io.unico.sdk.capture;

import java.util.List;

public interface ListPredicate extends Evaluator<List<? extends StringItem>, Boolean> {
}
