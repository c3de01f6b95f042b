/*
 * Casts each incoming value to CaptureEvent and hands it to every registered observer under the
 * capture topic, returning true, or null for null input.
 */
package io.unico.sdk.capture

/** Fans out a [CaptureEvent] to every registered [EventObserver]. */
internal class EventDispatcher(
    private val colors: ObserverRegistry
) : EventHandler {
    override fun onEvent(intData: Any?): Boolean? =
        (intData as CaptureEvent?)?.let { event ->
            colors.observers().forEach { observer ->
                observer.handle(EventTopic.Defaults.capture(), event)
            }
            true
        }
}
