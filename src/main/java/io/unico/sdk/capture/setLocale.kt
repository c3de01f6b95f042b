package io.unico.sdk.capture

/** Request of [getHostInfo]; no member is called on it. */
interface setLocale
