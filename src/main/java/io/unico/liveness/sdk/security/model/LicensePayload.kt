package io.unico.liveness.sdk.security.model

import com.google.gson.annotations.SerializedName

/** A licence as read from its source: the payload (base64) and the issuer's signature over it. */
data class LicensePayload(
    @SerializedName("masterLicenseSignature") val signature: String,
    @SerializedName("licensePayloadB64") val payload: String
)
