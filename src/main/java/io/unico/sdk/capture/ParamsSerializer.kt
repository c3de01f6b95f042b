package io.unico.sdk.capture

/** Turns an event's parameters into the text stored with it (EventReporterImpl). */
interface ParamsSerializer {
    fun serialize(params: EventParams): String
}
