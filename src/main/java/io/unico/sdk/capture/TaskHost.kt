package io.unico.sdk.capture

/** The activity a Repository is bound to; no member is called on it. */
interface TaskHost
