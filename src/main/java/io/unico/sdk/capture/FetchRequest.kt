package io.unico.sdk.capture

/** A fetch request (SuspendFetcher). */
interface FetchRequest
