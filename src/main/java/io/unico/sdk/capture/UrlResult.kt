package io.unico.sdk.capture

/** What a [UrlRepository] fetch gives: the web app's configuration, or the error that stopped it. */
sealed class UrlResult {
    class Success(val value: TwaConfiguration) : UrlResult()

    class Failure(val error: WebError) : UrlResult()
}
