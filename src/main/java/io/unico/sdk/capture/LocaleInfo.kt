package io.unico.sdk.capture

/** The locale info a factory creates a bundle info from (Factory). */
interface LocaleInfo
