package io.unico.sdk.capture

class DataRepositoryImpl(
    private val primarySource: PrimaryDataSource,
    private val secondarySource: SecondaryDataSource
) : DataRepository
