package io.unico.sdk.capture

/** The result of a task (Transformer answers one per output; BioListenerTask asks whether it is done). */
interface TaskResult<T> {
    fun isDone(): Boolean
}
