package io.unico.webapp.presentation

import io.unico.sdk.capture.CallbackResult

class CameraClosedCallback(
    private val region: CallbackResult
) : () -> Unit {
    override fun invoke() {

        WebAppActivity.unicoWebAppCallback.onResult(
            region
        )

    }
}
