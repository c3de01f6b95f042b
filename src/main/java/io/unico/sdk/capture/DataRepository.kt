package io.unico.sdk.capture

/** Loads the sensitive data a [SensitiveRequest] asks for (SensitiveDataUseCaseImpl). */
interface DataRepository {
    suspend fun load(request: SensitiveRequest): DataResult<ErrorInfo>
}
