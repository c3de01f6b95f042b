package io.unico.sdk.capture

/** A nested part of a [SessionRecord]; SessionRecord.toMap puts its own map in the record's map. */
interface ThemeInfo {
    fun toMap(): Map<String, Any?>
}
