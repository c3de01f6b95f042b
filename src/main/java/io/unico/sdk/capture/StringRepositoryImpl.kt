/*
 * Forwards fetchString to the injected StringDataSource and returns its nullable string as is.
 */
package io.unico.sdk.capture

class StringRepositoryImpl(private val dataSource: StringDataSource) : StringRepository {

    override suspend fun fetchString(): String? {
        return dataSource.fetchString()
    }
}
