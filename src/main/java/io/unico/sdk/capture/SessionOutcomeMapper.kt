/*
 * Maps the final status of a JalvoLia liveness session to a SessionOutcome. One when-expression
 * turns each listed status into a fixed numeric code and sends completed sessions to toSuccess,
 * which copies the audit fields.
 */
package io.unico.sdk.capture

import com.jalvolia.sdk.JalvoLiaSessionResult
import com.jalvolia.sdk.JalvoLiaSessionStatus

/**
 * Translates a [JalvoLiaSessionResult] from a JalvoLia liveness session into a [SessionOutcome].
 * A successful session carries its audit data; every other status, or a missing result,
 * becomes a numeric failure code.
 */
object SessionOutcomeMapper {

    @JvmStatic
    fun map(result: JalvoLiaSessionResult?): SessionOutcome = when (result?.status) {
        // The !! holds because a matching status means result was non-null.
        JalvoLiaSessionStatus.SESSION_COMPLETED_SUCCESSFULLY -> toSuccess(result!!)

        JalvoLiaSessionStatus.SESSION_UNSUCCESSFUL -> SessionOutcome.Code(20)

        JalvoLiaSessionStatus.CAMERA_INITIALIZATION_ISSUE -> SessionOutcome.Code(21)

        JalvoLiaSessionStatus.LOCKED_OUT -> SessionOutcome.Code(30)
        JalvoLiaSessionStatus.REVERSE_PORTRAIT_NOT_ALLOWED -> SessionOutcome.Code(31)
        JalvoLiaSessionStatus.NON_PRODUCTION_MODE_NETWORK_REQUIRED -> SessionOutcome.Code(32)
        JalvoLiaSessionStatus.NON_PRODUCTION_MODE_KEY_INVALID -> SessionOutcome.Code(33)
        JalvoLiaSessionStatus.LANDSCAPE_MODE_NOT_ALLOWED -> SessionOutcome.Code(34)
        JalvoLiaSessionStatus.ENCRYPTION_KEY_INVALID -> SessionOutcome.Code(35)
        JalvoLiaSessionStatus.CAMERA_PERMISSION_DENIED -> SessionOutcome.Code(36)
        JalvoLiaSessionStatus.UNKNOWN_INTERNAL_ERROR -> SessionOutcome.Code(37)
        JalvoLiaSessionStatus.MISSING_GUIDANCE_IMAGES -> SessionOutcome.Code(38)

        JalvoLiaSessionStatus.USER_CANCELLED -> SessionOutcome.Code(40)
        JalvoLiaSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON -> SessionOutcome.Code(41)
        JalvoLiaSessionStatus.USER_CANCELLED_VIA_CLICKABLE_READY_SCREEN_SUBTEXT -> SessionOutcome.Code(42)

        JalvoLiaSessionStatus.CONTEXT_SWITCH -> SessionOutcome.Code(50)

        JalvoLiaSessionStatus.TIMEOUT -> SessionOutcome.Code(61)

        else -> SessionOutcome.Code(70)
    }

    /**
     * Only the first element of each compressed audit-trail list is kept. It goes with the face
     * scan into AuditData in constructor order: full trail, face scan, low-quality trail.
     */
    private fun toSuccess(result: JalvoLiaSessionResult): SessionOutcome.Success =
        SessionOutcome.Success(
            AuditData(
                result.auditTrailCompressedBase64[0],
                result.faceScanBase64,
                result.lowQualityAuditTrailCompressedBase64[0],
            )
        )
}
