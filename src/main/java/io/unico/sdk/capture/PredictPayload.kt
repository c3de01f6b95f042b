package io.unico.sdk.capture

/** The payload a predict capture asks the host for (JalvoLiaActivity passes it on unread). */
interface PredictPayload
