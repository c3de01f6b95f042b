package io.unico.sdk.capture

/** What a Saver answers; no member is called on it. */
interface SaveResult
