package io.unico.sdk.capture

/** The touch provider TouchProviderLambda hands out; no member is called on it. */
interface TouchProvider
