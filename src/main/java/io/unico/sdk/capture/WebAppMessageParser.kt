package io.unico.sdk.capture

/**
 * Reads the messages the web page hands the WebView's bridge ([WebViewBridge]): the same JSON the page posts over the
 * trusted web activity's channel, read as [SessionCallback] reads it (a [ResultMessage]'s result, an [ErrorMessage]'s error).
 */
object WebAppMessageParser {
    fun parseResult(message: String): String? =
        JsonProvider.gson().fromJson(message, ResultMessage::class.java).result

    fun parseError(message: String): WebError =
        JsonProvider.gson().fromJson(message, ErrorMessage::class.java).error
}
