package io.unico.sdk.capture

/** What a ResourceProvider resolves; no member is called on it. */
interface ResourceParams
