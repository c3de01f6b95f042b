package io.unico.sdk.capture

/** Keys of the values a [ConfigProvider] holds. */
enum class ConfigKeys {
    SESSION_TIMEOUT
}
