package io.unico.sdk.capture

/** A result of the SDK that a result callback receives (ResultCallback, ResultForwarder, DocumentCallbacks). */
interface AcessoBio
