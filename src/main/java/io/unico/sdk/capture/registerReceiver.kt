/*
 * Adapts a generic event callback by casting the event and passing it to every listener returned
 * by the injected moveDatabaseFrom.
 */
package io.unico.sdk.capture

class registerReceiver(
    private val AcessoBioListener: moveDatabaseFrom,
) : databaseList {

    /**
     * A null event notifies no listener and yields null. Otherwise each listener receives a value
     * from getMainLooper plus the event, and the result is true.
     */
    private fun onSystemClosedCameraTimeoutSession(eventSelector: setExitSharedElementCallback?): Boolean? =
        eventSelector?.let {
            AcessoBioListener.onSystemChangedTypeCameraTimeoutFaceInference().forEach { listener ->
                listener.onUserClosedCameraManually(
                    getMainLooper.onUserClosedCameraManually.onErrorAcessoBio(), it
                )
            }
            true
        }

    /**
     * An event of any other non-null type throws ClassCastException at this cast.
     */
    override fun AcessoBioListener(event: Any?): Any? =
        onSystemClosedCameraTimeoutSession(event as setExitSharedElementCallback?)
}
