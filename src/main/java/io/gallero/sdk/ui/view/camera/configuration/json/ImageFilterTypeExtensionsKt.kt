/*
 * Converts image filter kinds between the SDK's ImageFilterType and the JSON-facing
 * JsonImageFilterType. The two functions are inverses over the fifteen constants, so converting a
 * value out and back returns the same constant.
 */
@file:JvmName("ImageFilterTypeExtensionsKt")

package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType

/**
 * The when has no else branch, so a constant added to ImageFilterType fails compilation here until
 * it is given a mapping.
 */
fun ImageFilterType.toJson(): JsonImageFilterType {
    return when (this) {
        ImageFilterType.NONE -> JsonImageFilterType.NONE
        // Only two names differ across the boundary: COLOR_ENHANCED is written as COLOR, and
        // PURE_GRAYSCALE as PURE_GRAY; every other constant keeps its name.
        ImageFilterType.COLOR_ENHANCED -> JsonImageFilterType.COLOR
        ImageFilterType.GRAYSCALE -> JsonImageFilterType.GRAYSCALE
        ImageFilterType.PURE_GRAYSCALE -> JsonImageFilterType.PURE_GRAY
        ImageFilterType.BINARIZED -> JsonImageFilterType.BINARIZED
        ImageFilterType.COLOR_DOCUMENT -> JsonImageFilterType.COLOR_DOCUMENT
        ImageFilterType.PURE_BINARIZED -> JsonImageFilterType.PURE_BINARIZED
        ImageFilterType.BACKGROUND_CLEAN -> JsonImageFilterType.BACKGROUND_CLEAN
        ImageFilterType.BLACK_AND_WHITE -> JsonImageFilterType.BLACK_AND_WHITE
        ImageFilterType.OTSU_BINARIZATION -> JsonImageFilterType.OTSU_BINARIZATION
        ImageFilterType.DEEP_BINARIZATION -> JsonImageFilterType.DEEP_BINARIZATION
        ImageFilterType.EDGE_HIGHLIGHT -> JsonImageFilterType.EDGE_HIGHLIGHT
        ImageFilterType.LOW_LIGHT_BINARIZATION -> JsonImageFilterType.LOW_LIGHT_BINARIZATION
        ImageFilterType.LOW_LIGHT_BINARIZATION_2 -> JsonImageFilterType.LOW_LIGHT_BINARIZATION_2
        ImageFilterType.SENSITIVE_BINARIZATION -> JsonImageFilterType.SENSITIVE_BINARIZATION
    }
}

/**
 * Like toJson, this lists every constant without an else, so both functions must be edited
 * together when either enum grows, or a round trip would stop returning the original value.
 */
fun JsonImageFilterType.toSdk(): ImageFilterType {
    return when (this) {
        JsonImageFilterType.NONE -> ImageFilterType.NONE
        JsonImageFilterType.COLOR -> ImageFilterType.COLOR_ENHANCED
        JsonImageFilterType.GRAYSCALE -> ImageFilterType.GRAYSCALE
        JsonImageFilterType.BINARIZED -> ImageFilterType.BINARIZED
        JsonImageFilterType.COLOR_DOCUMENT -> ImageFilterType.COLOR_DOCUMENT
        JsonImageFilterType.PURE_BINARIZED -> ImageFilterType.PURE_BINARIZED
        JsonImageFilterType.BACKGROUND_CLEAN -> ImageFilterType.BACKGROUND_CLEAN
        JsonImageFilterType.BLACK_AND_WHITE -> ImageFilterType.BLACK_AND_WHITE
        JsonImageFilterType.OTSU_BINARIZATION -> ImageFilterType.OTSU_BINARIZATION
        JsonImageFilterType.DEEP_BINARIZATION -> ImageFilterType.DEEP_BINARIZATION
        JsonImageFilterType.EDGE_HIGHLIGHT -> ImageFilterType.EDGE_HIGHLIGHT
        JsonImageFilterType.LOW_LIGHT_BINARIZATION -> ImageFilterType.LOW_LIGHT_BINARIZATION
        JsonImageFilterType.LOW_LIGHT_BINARIZATION_2 -> ImageFilterType.LOW_LIGHT_BINARIZATION_2
        JsonImageFilterType.SENSITIVE_BINARIZATION -> ImageFilterType.SENSITIVE_BINARIZATION
        // Sitting last rather than beside GRAYSCALE is harmless, since each branch tests one
        // distinct constant and branch order cannot change the result.
        JsonImageFilterType.PURE_GRAY -> ImageFilterType.PURE_GRAYSCALE
    }
}
