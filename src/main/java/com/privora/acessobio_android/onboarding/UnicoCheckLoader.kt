package com.privora.acessobio_android.onboarding

import android.content.Context
import io.unico.sdk.capture.CameraListener
import io.unico.sdk.capture.CaptureComponent
import io.unico.sdk.capture.CaptureHandler
import io.unico.sdk.capture.CaptureModule
import io.unico.sdk.capture.CaptureOptions
import io.unico.sdk.capture.DocumentCallback
import io.unico.sdk.capture.LoaderHandler
import io.unico.sdk.capture.SdkInjections
import io.unico.sdk.capture.ServiceLocator
import io.unico.sdk.capture.UnicoCheckLoaderInjection
import io.unico.sdk.capture.iAcessoBioDocument

/**
 * The SDK loader's start-up step (SdkInitializer2 case 0): registers the loader's factory lambdas in the
 * [ServiceLocator], each under the type it builds. SdkInjectionLambda7 also builds a CaptureHandler; the registry
 * holds one factory per type, so CaptureHandler keeps the default one (UnicoCheckLoaderLambda19).
 */
object UnicoCheckLoader {
    @JvmStatic
    fun initialize(context: Context) {
        ServiceLocator.registerFactory(CaptureComponent::class, UnicoCheckLoaderLambda2)
        ServiceLocator.registerFactory(CaptureModule::class, UnicoCheckLoaderLambda3)
        ServiceLocator.registerFactory(CaptureOptions::class, UnicoCheckLoaderLambda4)
        ServiceLocator.registerFactory(iAcessoBioDocument::class, UnicoCheckLoaderLambda5)
        ServiceLocator.registerFactory(CameraListener::class, UnicoCheckLoaderLambda18)
        ServiceLocator.registerFactory(CaptureHandler::class, UnicoCheckLoaderLambda19)
        ServiceLocator.registerFactory(LoaderHandler::class, UnicoCheckLoaderLambda20)
        ServiceLocator.registerFactory(DocumentCallback::class, SdkInjectionLambda6)
        ServiceLocator.registerFactory(SdkInjections::class, LoadSdkInjectionsLambda8)
        ServiceLocator.registerFactory(UnicoCheckLoaderInjection::class) { SdkInjectionLambda.loadInjections() }
    }
}
