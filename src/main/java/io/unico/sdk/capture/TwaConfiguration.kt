package io.unico.sdk.capture

/**
 * The web app's configuration ([UrlResult.Success]): the page [url] (opened in the WebView, or as a trusted web
 * activity with the extra query parameter [UrlViewModel] adds) and the [origin] the trusted web activity's post
 * messages travel from ([TrustedWebLauncher.launchTrustedWebActivity]). Both come from the repository.
 */
data class TwaConfiguration(val url: String, val origin: String)
