package io.unico.sdk.capture

/**
 * The session SessionCoroutine runs a request against: the [repository] it asks, the [listener] told of the
 * result (FlagSettingCallback) or of a failure (FocusHandlerCallback), the [sessionInfo] handed to it, and the
 * [observer] SessionCoroutine hands a [CompletionEvent] to; SessionProcessor gives it the camera
 * timeout, has it process face-scan steps and reads its attempts and elapsed time.
 */
interface SessionController {
    val repository: SessionRepository
    val observer: EventHandler?
    val listener: SessionListener?
    val sessionInfo: SessionInfo

    fun setCameraTimeout(timeout: Int)

    suspend fun processFaceScan(sessionId: String, callback: FaceScanSessionCallback)

    fun attempts(): Int

    fun elapsedTime(): Long
}
