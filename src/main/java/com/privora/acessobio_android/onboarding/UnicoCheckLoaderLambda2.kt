/*
 * Factory object that supplies a new DefaultCaptureComponent, as the CaptureComponent, every time
 * it is invoked.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.CaptureComponent
import io.unico.sdk.capture.DefaultCaptureComponent

internal object UnicoCheckLoaderLambda2 : Function0<CaptureComponent> {
    override fun invoke(): CaptureComponent = DefaultCaptureComponent()
}
