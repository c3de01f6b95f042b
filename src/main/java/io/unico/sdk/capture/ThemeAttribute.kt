package io.unico.sdk.capture

/** An attribute a [ThemeRecorder] records: its target and its value. */
interface ThemeAttribute {
    fun target(): ThemeTarget
    fun value(): Any
}
