/*
 * Factory that hands back the CaptureModule object itself rather than constructing anything new.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.CaptureModule

internal object UnicoCheckLoaderLambda3 : Function0<CaptureModule> {
    override fun invoke(): CaptureModule = CaptureModule
}
