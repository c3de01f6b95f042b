package io.unico.sdk.capture

/** A response of the capture exchange (Callbacks.Listener.onEvent). */
interface ExchangeResponse
