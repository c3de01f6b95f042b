/*
 * Forwards each non-null capture event to every registered listener along with the current default
 * dispatch context, then returns true; a null event returns null.
 */
package io.unico.sdk.capture

class EventDispatcher(
    private val registry: ListenerRegistry,
) : EventHandler<CaptureEvent?, Boolean?> {

    override fun onEvent(event: CaptureEvent?): Boolean? =
        when (event) {
            null -> null
            else -> {
                // The context is fetched again for each listener rather than once per event.
                registry.listeners().forEach { listener ->
                    listener.receive(DispatchContext.Default.current(), event)
                }
                true
            }
        }
}
