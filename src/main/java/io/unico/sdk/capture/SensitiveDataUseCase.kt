package io.unico.sdk.capture

/** Loads the sensitive data a [SensitiveRequest] asks for, answering the error it met as [ErrorInfo]. */
interface SensitiveDataUseCase {
    suspend fun execute(accessibility: SensitiveRequest): DataResult<ErrorInfo>
}
