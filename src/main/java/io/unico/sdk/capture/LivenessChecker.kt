package io.unico.sdk.capture

/** The liveness checker a [ContextProvider] is built with (ContextProviderFactory). */
class LivenessChecker
