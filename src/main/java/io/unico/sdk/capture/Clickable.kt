package io.unico.sdk.capture

/** The clickable component the registry hands out (ClickableProviderLambda). */
interface Clickable
