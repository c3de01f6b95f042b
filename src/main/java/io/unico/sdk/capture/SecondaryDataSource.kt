package io.unico.sdk.capture

/** The source DataRepositoryImpl falls back to when its primary source fails. */
interface SecondaryDataSource {
    suspend fun load(request: SensitiveRequest): DataResult<ErrorInfo>
}
