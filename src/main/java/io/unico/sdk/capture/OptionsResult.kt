package io.unico.sdk.capture

/** The result an OptionsHandler answers; no member is called on it. */
interface OptionsResult<T>
