package io.unico.sdk.capture

/** The session a SessionHandler answers, as ResultMapper maps it; no member is read. */
interface Payload
