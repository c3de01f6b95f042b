package io.unico.sdk.capture

/** A use case: runs once per call on its input. */
interface UseCase<I, O> {
    fun execute(input: I): O
}
