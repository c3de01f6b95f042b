package io.unico.sdk.capture

/** Maps an input to an output; null where there is nothing to map. */
interface Mapper<I, O> {
    fun map(input: I?): O?
}
