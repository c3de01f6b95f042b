package io.unico.sdk.capture

object CaptureModule : InjectionModule {

    override fun inject() {
        ServiceLocator.register(UnicoCheckSdkInjections::class, SdkInjectionsFactory.instance)
        ServiceLocator.register(IAcessoBioBuilder::class, AcessoBioBuilderFactory.instance)
    }
}
