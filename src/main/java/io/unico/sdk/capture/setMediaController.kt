/*
 * Answers a getParams request through two when checks, one on each selector. In the single
 * matching case it casts the payload to a map and returns the setTranslucent collaborator's
 * result.
 */
package io.unico.sdk.capture

class setMediaController(private val translucent: setTranslucent) : getPackageResourcePath {
    override fun onUserClosedCameraManually(params: getParams): Any =
        when (params.onSystemClosedCameraTimeoutSession()) {
            getParams.onUserClosedCameraManually.onUserClosedCameraManually -> dispatch(params)
        }

    @Suppress("UNCHECKED_CAST")
    private fun dispatch(params: getParams): Any =
        when (params.onUserClosedCameraManually()) {
            getParams.AcessoBioListener.onErrorAcessoBio -> {
                // The non-null assertion throws NullPointerException for a null payload; the cast
                // checks only that the payload is a Map, so wrong entry types surface later.
                params.onSystemChangedTypeCameraTimeoutFaceInference()!!
                    .let { translucent.onSystemClosedCameraTimeoutSession(it as Map<*, Any>) }
            }
        }
}
