package io.unico.sdk.capture

/** The insets state an [InsetsSource] answers. */
interface InsetsState
