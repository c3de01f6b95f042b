package io.unico.sdk.capture

/** The answer to a sent face scan (SessionProcessor's session callback): the blob the liveness SDK proceeds with. */
interface FaceScanResponse {
    fun scanResultBlob(): String
}
