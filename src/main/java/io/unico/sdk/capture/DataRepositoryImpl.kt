package io.unico.sdk.capture

class DataRepositoryImpl(
    private val primarySource: PrimaryDataSource,
    private val secondarySource: SecondaryDataSource
) : DataRepository {

    // The body was missing; read from the two sources' names: the primary source answers, the secondary one is
    // asked only when the primary one fails.
    override suspend fun load(request: SensitiveRequest): DataResult<ErrorInfo> =
        when (val primary = primarySource.load(request)) {
            is DataResult.Success -> primary
            is DataResult.Error -> secondarySource.load(request)
        }
}
