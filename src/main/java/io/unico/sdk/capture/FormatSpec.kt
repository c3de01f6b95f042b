package io.unico.sdk.capture

/** How the settings format a value (Settings.format). */
interface FormatSpec
