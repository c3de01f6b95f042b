package io.unico.sdk.capture

/** The state a Repository loads; no member is called on it. */
interface RepositoryState
