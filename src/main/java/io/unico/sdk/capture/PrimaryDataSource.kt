package io.unico.sdk.capture

/** The first source DataRepositoryImpl loads sensitive data from. */
interface PrimaryDataSource {
    suspend fun load(request: SensitiveRequest): DataResult<ErrorInfo>
}
