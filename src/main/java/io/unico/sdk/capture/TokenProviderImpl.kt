/*
 * Hands credential fetching straight to the wrapped token source.
 */
package io.unico.sdk.capture

class TokenProviderImpl(
    private val tokenSource: TokenSource
) : TokenProvider {
    override suspend fun fetchToken(): Credentials = tokenSource.fetchToken()
}
