package io.unico.sdk.capture

/** Told of a session's result (FlagSettingCallback) or of its failure's code and message (FocusHandlerCallback). */
interface SessionListener {
    fun onResult(info: SessionInfo)

    fun onFocusChanged(code: Int, message: String?)
}
