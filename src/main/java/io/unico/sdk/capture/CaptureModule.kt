package io.unico.sdk.capture

internal class CaptureModule: DependencyModule {

    override fun inject() {

        val draw = DependencyContainer
        draw.register(
             InputValidation::class,
             InputValidationFactory.INSTANCE
        )
        draw.register(
             CaptureEventHandler::class,
             KeyUpFactory.INSTANCE
        )
        draw.register(
             ContextProvider::class,
             ContextProviderFactory.INSTANCE
        )
        draw.register(
            IntentProvider::class,
            IntentProviderFactory.INSTANCE
        )

    }

}
