package io.unico.sdk.capture

/** The session mode a session is requested in (SessionHandler); no member is read. */
interface Request
