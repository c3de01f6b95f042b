package io.unico.sdk.capture

/** Sends caught errors on (JalvoLiaActivity reports the capture's exceptions through it). */
interface StackTraceReporter {
    fun report(report: ErrorReport)
}
