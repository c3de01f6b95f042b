/*
 * Maps a setLocale request to a getBundleIdentifier in one call.
 */
package io.unico.sdk.capture

interface getHostInfo {
    fun onErrorAcessoBio(request: setLocale): getBundleIdentifier
}
