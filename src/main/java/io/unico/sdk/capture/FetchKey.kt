package io.unico.sdk.capture

/** The key a BoolFetcher fetches by; no member is called on it. */
interface FetchKey
