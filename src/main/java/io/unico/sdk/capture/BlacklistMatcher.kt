package io.unico.sdk.capture

/** Whether a face scan (face scan, audit trail, low-quality audit trail) matches a blacklist entry (SessionCallbackAdapter). */
fun interface BlacklistMatcher {
    fun matches(faceScan: String, auditTrail: String, lowQualityAuditTrail: String): Boolean
}
