package io.unico.sdk.capture

/** An entry the settings may contain (Settings.contains). */
interface ContainedEntry
