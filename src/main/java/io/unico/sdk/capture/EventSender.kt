package io.unico.sdk.capture

/** Sends a camera event's payload map under its event id (EventRouter; CaptureModule looks it up in the ServiceLocator). */
interface EventSender {
    fun send(
        payload: Map<String, Any>,
        eventId: String,
        context: SendContext?,
        callback: ResultCallback,
        idHandler: IdHandler
    )
}
