package io.unico.sdk.capture

/**
 * The device environment DeviceEnvironmentCollector gathers, in the order it hands the values over: the three device
 * checks, the text its table holds, then the five configuration values (EnvironmentCaptureConfig).
 */
class DeviceEnvironmentInfo(
    val hasNoKeyboard: Boolean,
    val isUsingAdb: Boolean,
    val externalStorageStateMatches: Boolean,
    val customConfiguration: Any?,
    val environmentDto: Any?,
    val embeddedValue: String,
    val appVersion: Any?,
    val signature: Any?,
    val apiKey: Any?,
)
