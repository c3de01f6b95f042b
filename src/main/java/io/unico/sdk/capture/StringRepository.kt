/*
 * Suspending fetch of one string; the answer may be null.
 */
package io.unico.sdk.capture

interface StringRepository {
    suspend fun fetchString(): String?
}
