package io.unico.sdk.capture

/** The environment the liveness SDK is configured for (no member is read). */
interface LivenessEnvironment
