package io.unico.sdk.capture

/** The source ConfigBuilder records, kept as its raw number. */
class SourceInfo(private val value: Long) {
    fun rawValue(): Long = value
}
