package io.unico.sdk.capture

/** Provides the location use case over the registered location repository (LocationModule). */
internal object LocationUseCaseProvider : () -> LocationUseCase {
    override fun invoke(): LocationUseCase {
        val repository = ServiceLocator.resolve(LocationRepository::class) as LocationRepository?
            ?: throw NotImplementedError("${LocationRepository::class.simpleName}")
        return DefaultLocationUseCase(repository)
    }
}
