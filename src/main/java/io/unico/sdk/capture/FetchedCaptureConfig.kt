package io.unico.sdk.capture

/**
 * The capture configuration CaptureConfigRepositoryImpl builds from the backend's answer (it called the type
 * CaptureConfig, but that name stands for the nine-value config of another form in CaptureConfig.kt): two texts,
 * three flags, the entries, the timeout and three feature switches, in the order it hands them over.
 */
class FetchedCaptureConfig(
    val primaryText: String,
    val secondaryText: String,
    val primaryFlag: Boolean,
    val secondaryFlag: Boolean,
    val tertiaryFlag: Boolean,
    val entries: List<Entry>,
    val timeout: Long,
    val features: Features,
) {
    class Entry(val key: String?, val value: String?)

    class Features(val primary: Boolean, val secondary: Boolean, val tertiary: Boolean)
}
