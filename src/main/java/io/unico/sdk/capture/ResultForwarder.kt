/*
 * Forwards each AcessoBio given to accept, unchanged, to the wrapped ResultCallback.
 */
package io.unico.sdk.capture

internal class ResultForwarder(private val callback: ResultCallback) :
    IAcessoBioTheme {
    override fun accept(bio: AcessoBio) {
        callback.onResult(bio)
    }
}
