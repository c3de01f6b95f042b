package io.unico.sdk.capture

/** The options of a fetch (SuspendFetcher). */
interface FetchOptions
