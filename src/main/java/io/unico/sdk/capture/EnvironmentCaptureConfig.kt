package io.unico.sdk.capture

/**
 * The five configuration values DeviceEnvironmentCollector reads (it called the type CaptureConfig, but that name
 * stands for the nine-value config of another form in CaptureConfig.kt). The collector names them custom
 * configuration, environment, app version, signature and API key; the tree gives no types, nothing builds one.
 */
class EnvironmentCaptureConfig(
    val primaryValue: Any?,
    val secondaryValue: Any?,
    val tertiaryValue: Any?,
    val quaternaryValue: Any?,
    val quinaryValue: Any?,
)
