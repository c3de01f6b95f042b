/*
 * Turns a value provider and an evaluator into a Condition, fetching the value anew on every isMet
 * call.
 */
package io.unico.sdk.capture

class EvaluatedCondition(
    private val valueProvider: ValueProvider,
    private val evaluator: ValueEvaluator
) : Condition {
    // A missing evaluation result counts as not met.
    override fun isMet(): Boolean {
        return evaluator.evaluate(valueProvider.getValue()) ?: false
    }
}
