package io.unico.sdk.capture

class CaptureModule : DependencyModule {
    override fun inject() {
        ServiceLocator.register(CaptureService::class, DetachProvider.INSTANCE)
    }
}
