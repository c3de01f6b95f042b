package io.unico.sdk.capture

/** What a JalvoLia liveness session ended with, as [SessionOutcomeMapper] gives it: its audit data or a failure code. */
sealed class SessionOutcome {
    data class Success(val auditData: AuditData) : SessionOutcome()

    data class Code(val code: Int) : SessionOutcome()
}
