package io.unico.sdk.capture

/** Holds the registered event observers (EventDispatcher fans events out to them). */
interface ObserverRegistry {
    fun observers(): List<EventObserver>
}
