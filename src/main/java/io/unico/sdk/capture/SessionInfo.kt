package io.unico.sdk.capture

/** The camera timeout, the number of attempts and the elapsed time of a session (SessionProcessor). */
class SessionInfo(val cameraTimeout: Int, val attempts: Int, val elapsedTime: Long)
