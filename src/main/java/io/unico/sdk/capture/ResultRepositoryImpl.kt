/*
 * Forwards fetchResult to the injected ResultDataSource, returning its nullable result unchanged.
 */
package io.unico.sdk.capture

class ResultRepositoryImpl(private val dataSource: ResultDataSource) : ResultRepository {

    override suspend fun fetchResult(): FetchedData? {
        return dataSource.fetchResult()
    }
}
