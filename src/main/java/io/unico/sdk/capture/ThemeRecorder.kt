package io.unico.sdk.capture

/** Records attributes by target and hands the collected map out (CameraXBaseActivity). */
interface ThemeRecorder {
    fun reset(): Boolean
    fun record(payload: ThemeAttribute): Boolean
    fun collect(): Map<String, Any>
}
