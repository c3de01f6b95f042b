package io.unico.sdk.capture

/** Checks a positioned capture state's two coordinates (BioListenerTask.validate, through its flow's validator). */
interface PositionValidator {
    fun isValid(first: Any?, second: Any?): Boolean
}
