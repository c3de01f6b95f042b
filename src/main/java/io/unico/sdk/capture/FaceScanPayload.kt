package io.unico.sdk.capture

/** What FaceScanMapper takes from a face-scan session result: audit trail, face scan, low-quality audit trail (base64). */
data class FaceScanPayload(
    val auditTrail: String,
    val faceScan: String,
    val lowQualityAuditTrail: String
)
