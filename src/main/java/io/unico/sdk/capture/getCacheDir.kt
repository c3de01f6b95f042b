/*
 * Exposes one argument-free call that answers a Boolean, never null.
 */
package io.unico.sdk.capture

interface getCacheDir {
    fun onErrorAcessoBio(): Boolean
}
