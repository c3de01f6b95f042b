package io.unico.sdk.capture

/** What [UrlRepository.fetchUrl] answers: the web app's configuration, or the error. */
sealed class UrlResult {
    class Success(val value: TwaConfiguration) : UrlResult()

    class Failure(val error: WebError) : UrlResult()
}
