/*
 * Suspends to fetch a result: FetchedData, or null.
 */
package io.unico.sdk.capture

interface ResultDataSource {
    suspend fun fetchResult(): FetchedData?
}
