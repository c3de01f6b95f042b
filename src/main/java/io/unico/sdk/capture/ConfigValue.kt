package io.unico.sdk.capture

/** A configuration value a suspend config source loads (SuspendConfigSource). */
interface ConfigValue
