package io.unico.sdk.capture

/** Hands over the value createDeviceContext passes to its [getDeviceId]. */
interface getDataDir {
    fun onErrorAcessoBio(): Any?
}
