package io.unico.sdk.capture

/** Answer of [getHostInfo]; no member is called on it. */
interface getBundleIdentifier
