package io.unico.sdk.capture

/** Source of a Boolean value (BooleanSourceUseCase). */
interface BooleanSource {
    fun fetch(): Boolean
}
