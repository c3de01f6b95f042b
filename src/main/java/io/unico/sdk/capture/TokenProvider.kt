/*
 * Fetches Credentials in a suspending call; it never answers null.
 */
package io.unico.sdk.capture

interface TokenProvider {
    suspend fun fetchToken(): Credentials
}
