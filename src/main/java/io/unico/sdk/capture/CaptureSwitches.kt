package io.unico.sdk.capture

/**
 * The nine capture switches CaptureConfigFactory builds from the [CaptureFlags]: booleans, with two texts at 5 and 6.
 * (CaptureConfigFactory called it CaptureConfig, but that name stands for the nine-value config of another form in
 * CaptureConfig.kt.) No caller reads a value, so they carry only their position.
 */
class CaptureSwitches(
    val switch1: Boolean,
    val switch2: Boolean,
    val switch3: Boolean,
    val switch4: Boolean,
    val text5: String,
    val text6: String,
    val switch7: Boolean,
    val switch8: Boolean,
    val switch9: Boolean,
)
