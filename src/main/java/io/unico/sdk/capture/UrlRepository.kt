package io.unico.sdk.capture

/**
 * Fetches the web app's configuration for a request ([UrlViewModel.loadUrl]). The web screen's view-model factory
 * (io.unico.webapp.presentation.StringDecryptor) takes it from [ServiceLocator]; what is registered there, and where it
 * fetches from, the tree does not hold.
 */
interface UrlRepository {
    suspend fun fetchUrl(request: UrlRequest): UrlResult
}
