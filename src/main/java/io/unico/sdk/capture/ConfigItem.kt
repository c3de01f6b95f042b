package io.unico.sdk.capture

/** One configuration entry: key, type and data (ConfigBuilder.addItem, Mappers.toConfigItems). */
class ConfigItem(
    private val key: String?,
    private val type: String?,
    private val data: String?
) {
    fun key(): String? = key
    fun type(): String? = type
    fun data(): String? = data
}
