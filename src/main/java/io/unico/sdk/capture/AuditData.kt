package io.unico.sdk.capture

/** The audit data of a successful face-scan session: the same three values as [FaceScanPayload]. */
typealias AuditData = FaceScanPayload
