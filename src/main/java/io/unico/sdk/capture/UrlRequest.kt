package io.unico.sdk.capture

/**
 * The request the web screen's caller hands in (WebAppActivity.start) and [UrlRepository.fetchUrl] reads. No member of
 * it is called in the tree: what it carries is read by the repository, which the tree does not hold.
 */
interface UrlRequest
