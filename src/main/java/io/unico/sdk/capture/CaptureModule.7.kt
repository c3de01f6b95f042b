package io.unico.sdk.capture

import android.content.Context
import com.privora.acessobio_android.onboarding.SdkInitializer2

object CaptureModule {
    private fun registerListeners(context: Context) {
        ServiceLocator.registerFactory(CaptureBackend::class, StopInteractionFactory)
        ServiceLocator.registerFactory(CaptureInteractor::class, VoiceInteractorFactory(context))
        ServiceLocator.registerFactory(CaptureInteraction::class, VoiceInteractionFactory(context))
    }
    @JvmStatic
    fun registerCaptureListeners(context: Context) {
        registerListeners(context)
    }
    @JvmStatic
    fun createSdkInitializer(context: Context): SdkInitializer {
        return SdkInitializer2(context, 4)
    }
}
