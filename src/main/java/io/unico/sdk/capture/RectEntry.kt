package io.unico.sdk.capture

/** A rect entry's two values, as DelegatingRectMapper reads them. */
interface RectEntry {
    fun primaryValue(): Any?
    fun secondaryValue(): Any?
}
