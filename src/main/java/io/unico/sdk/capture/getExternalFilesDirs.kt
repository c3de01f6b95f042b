package io.unico.sdk.capture

/** Hands over the value createAttributionContext passes to its [getDeviceId]. */
interface getExternalFilesDirs {
    fun onSystemClosedCameraTimeoutSession(): Any?
}
