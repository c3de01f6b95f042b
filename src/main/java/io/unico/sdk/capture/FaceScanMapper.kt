/*
 * Builds a FaceScanPayload from a session result, keeping the first entry of each audit trail
 * list, or an empty string when that list is empty.
 */
package io.unico.sdk.capture

import com.jalvolia.sdk.JalvoLiaSessionResult

internal object FaceScanMapper {

    @JvmStatic
    fun toPayload(
        result: JalvoLiaSessionResult
    ): FaceScanPayload {

        return FaceScanPayload(
            result.auditTrailCompressedBase64.getOrNull(0) ?: "",
            result.faceScanBase64,
            result.lowQualityAuditTrailCompressedBase64.getOrNull(0) ?: ""
        )
    }
}
