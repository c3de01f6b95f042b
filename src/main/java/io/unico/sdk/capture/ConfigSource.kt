package io.unico.sdk.capture

/** Loads a configuration value (SuspendConfigWrapper hands it on as a [SuspendConfigSource]). */
interface ConfigSource {
    suspend fun load(): ConfigValue
}
