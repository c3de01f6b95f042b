package io.unico.sdk.capture

/**
 * A camera event the capture hands on: EventRouter dispatches the selfie and document events as one, the camera
 * handlers take it, DocumentCameraListener puts its payload in the map it builds.
 */
interface UnicoCheckCameraImplprepareCamera1 {
    fun payload(): Any?
}
