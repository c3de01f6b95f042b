package io.unico.sdk.capture

/** Why a capture exchange failed (Callbacks.Listener.onFailure). */
interface FailureReason
