package io.unico.sdk.capture

/** A value of a [SessionRecord]; SessionRecord.toMap puts its value() in the record's map. */
interface AssetsInfo {
    fun value(): Any?
}
