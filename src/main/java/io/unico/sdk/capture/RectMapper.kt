package io.unico.sdk.capture

/** Maps a rect entry to its text, directly or after conversion (DelegatingRectMapper). */
interface RectMapper {
    fun mapValue(rect: RectEntry): String?
    fun mapConvertedValue(rect: RectEntry): String?
}
