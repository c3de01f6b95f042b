package io.unico.sdk.capture

/** The info source registered by the info module (InfoSourceFactory resolves it, InfoRepository collects from it). */
interface InfoSource {
    fun collect(): InfoData
}
