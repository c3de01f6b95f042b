package io.unico.sdk.capture

/** The query NameResolver resolves names for; no member is called on it. */
interface NameQuery
