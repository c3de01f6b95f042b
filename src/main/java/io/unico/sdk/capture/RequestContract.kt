package io.unico.sdk.capture

/**
 * The package request contract: the listener that sends the request for a URL (AcessoBioListenerProvider resolves it
 * from the ServiceRegistry) and the handler that runs a request and hands its outcome on (PackageRequestHandler).
 */
interface RequestContract {
    interface AcessoBioListener {
        fun send(url: String, packageName: String, fallbackUrl: String)
    }

    interface Handler {
        suspend fun request(url: String, fallbackUrl: String, listener: RequestCallback)

        fun onResult(result: RequestResult)

        fun onError(error: RequestError)
    }
}
