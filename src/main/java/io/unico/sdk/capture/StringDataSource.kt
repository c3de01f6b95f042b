/*
 * Suspending source of one string; its answer may be null.
 */
package io.unico.sdk.capture

interface StringDataSource {
    suspend fun fetchString(): String?
}
