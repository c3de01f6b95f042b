package io.unico.sdk.capture

/** A request for sensitive data, handed on to the data repository; the tree calls no member of it. */
interface SensitiveRequest
