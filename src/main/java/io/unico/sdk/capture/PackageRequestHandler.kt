/*
 * Forwards a request to the AcessoBioListener from AcessoBioListenerProvider, then passes results
 * and errors on to the most recent callback.
 */
package io.unico.sdk.capture

import android.content.Context

class PackageRequestHandler(
    private val context: Context
) : RequestContract.Handler {

    private var callback: RequestCallback? = null
    /**
     * Resolved on the first request; if no listener is registered, that request fails with the
     * provider's exception.
     */
    private val acessoBioListener: RequestContract.AcessoBioListener by lazy(AcessoBioListenerProvider)

    override suspend fun request(
        url: String,
        fallbackUrl: String,
        listener: RequestCallback
    ) {
        // Set before send, so results that arrive during send reach this callback; each new
        // request replaces it.
        this.callback = listener
        acessoBioListener.send(
            url = url,
            packageName = context.packageName,
            fallbackUrl = fallbackUrl
        )
    }

    /**
     * Results that come before any request are dropped.
     */
    override fun onResult(result: RequestResult) {
        this.callback?.onResult(result)
    }

    override fun onError(error: RequestError) {
        this.callback?.onError(error)
    }
}
