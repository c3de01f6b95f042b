package io.unico.sdk.capture

/** The parameters EventReporterImpl serializes for one event: its two kinds and the listeners' map. */
class EventParams(
    val type: onUserClosedCameraManually,
    val kind: AcessoBioListener,
    val params: Map<Any, Any>
) {
    enum class onUserClosedCameraManually { onUserClosedCameraManually }

    enum class AcessoBioListener { onErrorAcessoBio }
}
