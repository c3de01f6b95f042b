package io.unico.sdk.capture

/**
 * The SDK's configuration values by key (StringDecryptor reads one). The tree sets none: a provider built
 * without values (CaptureModule registers `ConfigProvider()`) answers each key with the neutral empty text.
 */
class ConfigProvider(private val values: Map<ConfigKeys, String> = emptyMap()) {

    fun config(key: ConfigKeys): Entry = Entry(values[key].orEmpty())

    /** One configuration value. */
    class Entry(private val text: String) {
        fun value(): String = text
    }
}
