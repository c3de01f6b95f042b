package io.unico.sdk.capture

/** Evaluates a value for an EvaluatedCondition; null where it cannot tell (counted as not met). */
interface ValueEvaluator {
    fun evaluate(value: Any?): Boolean?
}
