package io.unico.sdk.capture

/** A predict capture's request for a PredictPayload (JalvoLiaActivity passes it on unread). */
interface PredictPayloadRequest
