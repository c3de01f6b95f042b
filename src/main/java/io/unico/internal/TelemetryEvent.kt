package io.unico.internal

/**
 * One telemetry event of the SDK: what happened ([Type]) and its details ([Data]). Events go to the server in a
 * list (SendTelemetryEventsLambda serialises them with the SDK's Gson); the pinning verifier reports a matched pin.
 */
class TelemetryEvent(
    val type: Type,
    val data: Data
) {
    /** Kinds of event the tree reports. */
    enum class Type {
        CERTIFICATE_PINNED
    }

    /** Details of an event; a pinned certificate gives its subject and its place in the chain. */
    data class Data(
        val subjectDN: String? = null,
        val chainSize: String? = null
    )
}
