/*
 * Suspends to fetch a selfie result as text, or null.
 */
package io.unico.sdk.capture

interface SelfieResultSource {
    suspend fun fetch(): String?
}
