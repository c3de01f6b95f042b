package io.unico.sdk.capture

/** The location use case LocationModule registers; no member is called on it. */
interface LocationUseCase

/** The use case registered by default over the registered [LocationRepository] (LocationUseCaseProvider). */
class DefaultLocationUseCase(private val repository: LocationRepository) : LocationUseCase
