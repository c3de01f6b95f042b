package io.unico.liveness.sdk.core

import io.unico.liveness.sdk.exceptions.OzException

/** Result callback of the SDK's asynchronous calls: one success value or one error. */
interface StatusListener<T> {
    fun onSuccess(result: T)

    fun onError(exception: OzException)
}
