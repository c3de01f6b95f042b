package io.unico.sdk.capture

/** One colour a colour provider gives and applies (ColorProvider). */
interface ColorEntry
