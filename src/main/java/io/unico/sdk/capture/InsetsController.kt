package io.unico.sdk.capture

/** The insets controller an insets provider gives (InsetsProvider). */
interface InsetsController
