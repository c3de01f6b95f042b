package io.unico.sdk.capture

/** Reports an event for a face id with the listeners' map; answers whether it was stored. */
interface EventReporter {
    fun report(faceId: String, registerListeners: Map<Any, Any>): Boolean
}
