package io.unico.sdk.capture

/** The base of the focus-clearable component (FocusClearable). */
interface BaseComponent
