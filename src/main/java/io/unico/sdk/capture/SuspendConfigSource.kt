/*
 * Loads a ConfigValue in a suspending call; it never answers null.
 */
package io.unico.sdk.capture

interface SuspendConfigSource {
    suspend fun load(): ConfigValue
}
