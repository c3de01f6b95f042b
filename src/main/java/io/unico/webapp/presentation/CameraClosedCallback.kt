/*
 * Invoked as a no-argument function, it forwards the stored region, which may be null, to
 * WebAppActivity's shared result callback.
 */
package io.unico.webapp.presentation

class CameraClosedCallback(
    private val region: String?
) : () -> Unit {
    override fun invoke() {

        WebAppActivity.unicoWebAppCallback.onResult(
            region
        )

    }
}
