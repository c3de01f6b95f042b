package io.unico.sdk.capture

/** What ReflectionResultFactory builds; no member is called on it. */
interface ReflectionResultBase
