/*
 * Builds an EventParams from two fixed EventParams constants plus the caller's listener map,
 * serializes it with paramsSource, and stores it in window as one EventRecord tagged with faceId.
 */
package io.unico.sdk.capture

internal class EventReporterImpl(
    private val window: EventStore,
    private val paramsSource: ParamsSerializer
) : EventReporter {

    override fun report(
        faceId: String,
        registerListeners: Map<Any, Any>,
    ): Boolean {
        val param = EventParams(
            EventParams.onUserClosedCameraManually.onUserClosedCameraManually,
            EventParams.AcessoBioListener.onErrorAcessoBio,
            registerListeners
        )
        val simpleRequest = paramsSource.serialize(param)
        // A null from store is reported as false, the same as a refused store.
        return window.store(
            arrayListOf(EventRecord(faceId, simpleRequest))
        ) ?: false
    }

}
