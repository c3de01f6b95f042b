package io.unico.sdk.capture

/** Gives the value an EvaluatedCondition evaluates (fetched anew on every check). */
interface ValueProvider {
    fun getValue(): Any?
}
