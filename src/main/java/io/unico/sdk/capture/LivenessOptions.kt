package io.unico.sdk.capture

/** The options LivenessSdkInitializer hands to the liveness SDK (no member is read). */
interface LivenessOptions
