package io.unico.sdk.capture

/**
 * The document camera event EventRouter dispatches (built from a captured document result's first, second and third
 * values, in that order); DocumentCameraListener.buildDocumentCameraMap puts the payload and both field maps in the
 * map it builds.
 */
class UnicoCheckCameraImplprepareDocumentCamera3(
    private val payload: Any?,
    private val extraFields: Map<String, Any?>,
    private val additionalFields: Map<String, Any?>
) : UnicoCheckCameraImplprepareCamera1 {
    override fun payload(): Any? = payload

    fun extraFields(): Map<String, Any?> = extraFields

    fun additionalFields(): Map<String, Any?> = additionalFields
}
