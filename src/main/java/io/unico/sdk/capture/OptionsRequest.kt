package io.unico.sdk.capture

/** The request an OptionsHandler handles; no member is called on it. */
interface OptionsRequest
