package io.unico.sdk.capture

/**
 * The registered capture listeners that the broadcasters and dispatchers (BooleanBroadcaster, ListBroadcaster,
 * ListenerNotifier, MessageDispatcher, PayloadDispatcher, EventDispatcher) fan a value out to.
 */
interface ListenerRegistry {
    fun listeners(): List<Listener>

    /** One registered listener: a keyed value, a list of detected items, or a capture event. */
    interface Listener {
        fun onEvent(key: String, value: Any?)

        fun onItems(code: Int, items: List<DetectionItem>)

        fun receive(context: Any?, event: CaptureEvent)
    }
}
