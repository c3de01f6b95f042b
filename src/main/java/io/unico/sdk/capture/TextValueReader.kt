/*
 * Exposes the possibly null text returned by the source's onSystemChangedCamera call.
 */
package io.unico.sdk.capture

class TextValueReader(
    private val source: TextSource
) {
    fun getText(): String? = source.onSystemChangedCamera()
}
