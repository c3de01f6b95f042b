package io.unico.sdk.capture

/** One stored event: the face id it belongs to and its serialized parameters (EventReporterImpl). */
class EventRecord(val faceId: String, val request: String)
