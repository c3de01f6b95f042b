package io.unico.sdk.capture

/** The options of a format (Settings.format). */
interface FormatOptions
