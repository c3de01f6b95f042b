package io.unico.sdk.capture

/** Holds the listener type OpaqueHandlerHolder.attach passes on to its [OpaqueHandler]. */
interface ListenerHost {
    /** A listener the handler is attached to; no member is called on it. */
    interface Listener
}
