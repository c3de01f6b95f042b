package io.unico.sdk.capture

/** The session a SuspendSession fetches. */
interface Session
