package io.unico.sdk.capture

/** Formats a rect value, alone or with an extra value (DelegatingRectMapper). */
interface RectFormatter {
    fun format(value: Any?): String?
    fun formatWithExtra(value: Any?, extra: Any?): String?
}
