package io.unico.sdk.capture

/** Told the outcome of a package request (PackageRequestHandler forwards it). */
interface RequestCallback {
    fun onResult(result: RequestResult)

    fun onError(error: RequestError)
}
