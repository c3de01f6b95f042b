package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.LocaleTypes
import kotlin.jvm.functions.Function1

/** The camera consent flow (CameraConsentController): asks for consent, and clears it on the matching error. */
interface CameraConsentFlow {
    fun onError(error: CaptureError)

    fun requestConsent(appContext: LocaleTypes, cameraConfig: CameraConfig, callback: Function1<Boolean, Unit>)
}
