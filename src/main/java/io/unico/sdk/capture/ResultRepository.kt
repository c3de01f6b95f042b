/*
 * Suspends to fetch a result as FetchedData, or null.
 */
package io.unico.sdk.capture

interface ResultRepository {
    suspend fun fetchResult(): FetchedData?
}
