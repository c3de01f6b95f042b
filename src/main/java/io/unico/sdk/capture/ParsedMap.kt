package io.unico.sdk.capture

/** What a [ResponseParser] makes of the loaded data; no member is called on it. */
interface ParsedMap
