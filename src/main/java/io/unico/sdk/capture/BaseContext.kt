package io.unico.sdk.capture

/** A value OpaqueHandlerHolder passes on to its [OpaqueHandler]; no member is called on it. */
interface BaseContext
