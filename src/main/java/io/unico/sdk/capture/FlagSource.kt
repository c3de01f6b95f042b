package io.unico.sdk.capture

/** Source of a flag value (ReadFlagUseCase). */
interface FlagSource {
    fun read(): Boolean
}
