package io.unico.liveness.sdk.logging

import java.io.File

/**
 * How the SDK logs: to logcat ([allowDefaultLogging]), to [logFile] ([allowFileLogging]), and event by event to
 * [eventListener].
 */
class OzLogging(
    val allowDefaultLogging: Boolean,
    val allowFileLogging: Boolean,
    val logFile: File?,
    val eventListener: ((Map<String, Any>) -> Unit)?
)
