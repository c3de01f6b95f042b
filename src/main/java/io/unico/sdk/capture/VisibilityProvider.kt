package io.unico.sdk.capture

/** Makes the [OpaqueHandler] OpaqueHandlerHolder.resolve stores. */
interface VisibilityProvider {
    fun create(): OpaqueHandler
}
