package io.unico.sdk.capture

/** Maps a [T] to an [R] (createConfigurationContext). */
interface getFilesDir<T, R> {
    fun onSystemClosedCameraTimeoutSession(t: T): R
}
