package io.unico.sdk.capture

/** A condition that is met or not (EvaluatedCondition). */
interface Condition {
    fun isMet(): Boolean
}
