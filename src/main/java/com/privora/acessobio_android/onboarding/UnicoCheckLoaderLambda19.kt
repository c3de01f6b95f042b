/*
 * Factory object that returns a fresh DefaultCaptureHandler, as the CaptureHandler, on each
 * invocation.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.CaptureHandler
import io.unico.sdk.capture.DefaultCaptureHandler

internal object UnicoCheckLoaderLambda19 : Function0<CaptureHandler> {
    override fun invoke(): CaptureHandler =
        DefaultCaptureHandler()
}
