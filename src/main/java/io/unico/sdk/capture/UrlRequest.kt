package io.unico.sdk.capture

/** What UrlViewModel.loadUrl asks its [UrlRepository] for; no member is called on it. */
interface UrlRequest
