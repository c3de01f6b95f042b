/*
 * Adapts a blocking ConfigSource to SuspendConfigSource by calling its load directly.
 */
package io.unico.sdk.capture

internal class SuspendConfigWrapper(private val source: ConfigSource) : SuspendConfigSource {
    override suspend fun load(): ConfigValue = source.load()
}
