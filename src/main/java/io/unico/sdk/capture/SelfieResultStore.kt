/*
 * Suspends to load a stored selfie result as text, or null.
 */
package io.unico.sdk.capture

interface SelfieResultStore {
    suspend fun load(): String?
}
