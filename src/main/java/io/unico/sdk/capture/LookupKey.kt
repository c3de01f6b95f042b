package io.unico.sdk.capture

/** A key the settings look up (Settings.lookup). */
interface LookupKey
