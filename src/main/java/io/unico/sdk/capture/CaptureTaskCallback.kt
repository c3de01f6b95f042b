package io.unico.sdk.capture

/** The events of a capture task, told to its callback (BioListenerTask forwards them to its flow). */
interface CaptureTaskCallback {
    fun onComplete()

    suspend fun produceOutput(): TaskOutput

    fun onFailure(focus: TaskError)

    fun onToggle(z: Boolean)

    fun onTaskResult(id: TaskResult<*>)

    fun validate(): Boolean

    fun onPrepare()
}
