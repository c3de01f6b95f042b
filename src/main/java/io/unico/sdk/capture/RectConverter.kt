package io.unico.sdk.capture

/** Converts a rect value before it is formatted (DelegatingRectMapper). */
interface RectConverter {
    fun convert(value: Any?): Any?
}
