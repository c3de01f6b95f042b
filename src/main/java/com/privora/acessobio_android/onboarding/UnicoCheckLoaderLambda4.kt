/*
 * Factory that returns a new CaptureOptions, built with its no-argument constructor, on each call.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.CaptureOptions

internal object UnicoCheckLoaderLambda4 : Function0<CaptureOptions> {
    override fun invoke(): CaptureOptions = CaptureOptions()
}
