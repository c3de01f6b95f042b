package io.unico.sdk.capture

/** The SDK's event bus: [shared] is the one instance; StructureProvider registers its clients with it. */
class EventBus private constructor() {
    private val clients = mutableListOf<Registration>()

    fun register(client: Registration) {
        synchronized(clients) { clients.add(client) }
    }

    companion object {
        @JvmStatic
        val shared: EventBus = EventBus()
    }
}
