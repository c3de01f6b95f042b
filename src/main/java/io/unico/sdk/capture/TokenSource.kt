/*
 * Suspending source of Credentials, shaped like TokenProvider; never answers null.
 */
package io.unico.sdk.capture

interface TokenSource {
    suspend fun fetchToken(): Credentials
}
