/*
 * Serves the stored selfie result through a suspending fetch, passing null through.
 */
package io.unico.sdk.capture

class SelfieResultProvider(
    private val source: SelfieResultStore
) : SelfieResultSource {
    override suspend fun fetch(): String? = source.load()
}
