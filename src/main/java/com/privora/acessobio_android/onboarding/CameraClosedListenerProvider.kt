/*
 * Returns onSizeChanged.AcessoBioListener.onUserClosedCameraManually(), typed as onSizeChanged,
 * each time this no-argument function is invoked.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.onSizeChanged

import kotlin.jvm.functions.Function0

internal object CameraClosedListenerProvider : Function0<onSizeChanged> {

    override fun invoke(): onSizeChanged {
        return onSizeChanged.AcessoBioListener.onUserClosedCameraManually()
    }
}
