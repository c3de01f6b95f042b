package io.unico.internal

/**
 * Receiver of the SDK's telemetry events: the TLS pinning verifier calls [track] when a pinned certificate
 * matches; the network client factory passes the same receiver around as `changed` and invokes it directly.
 */
fun interface EventTracker {
    fun track(type: TelemetryEvent.Type, data: TelemetryEvent.Data)

    operator fun invoke(type: TelemetryEvent.Type, data: TelemetryEvent.Data) = track(type, data)
}

/** The name the network client factory and the model classes give the event receiver (`changed: StatusListener`). */
typealias StatusListener = EventTracker
