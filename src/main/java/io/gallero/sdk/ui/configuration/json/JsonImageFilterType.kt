/*
 * Image filter names of the JSON configuration.
 */
package io.gallero.sdk.ui.configuration.json

/**
 * Defines no toSdk mapping, unlike the engine, GS1 and checksum enums; each of the fifteen
 * constants is a bare name.
 */
enum class JsonImageFilterType {
    NONE,
    COLOR,
    GRAYSCALE,
    PURE_GRAY,
    BINARIZED,
    COLOR_DOCUMENT,
    PURE_BINARIZED,
    BACKGROUND_CLEAN,
    BLACK_AND_WHITE,
    OTSU_BINARIZATION,
    DEEP_BINARIZATION,
    EDGE_HIGHLIGHT,
    LOW_LIGHT_BINARIZATION,
    LOW_LIGHT_BINARIZATION_2,
    SENSITIVE_BINARIZATION,
}
