package io.unico.sdk.capture

class CaptureModule : InjectionModule {
    override fun inject() {
        ServiceLocator.register(CaptureSession::class, DefaultSessionFactory)
        ServiceLocator.register(LivenessCheck::class, LivenessCheckFactory)
        ServiceLocator.register(LayoutDirection::class, LayoutDirectionFactory)
        ServiceLocator.register(LensSession::class, LensSessionFactory)
        ServiceLocator.register(FlashControl::class, FlashControlFactory)
        ServiceLocator.register(AutofillHints::class, AutofillHintsFactory)
    }
}
