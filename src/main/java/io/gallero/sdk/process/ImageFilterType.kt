/*
 * The fixed image filters of the legacy API, with the code LegacyFilter carries.
 */
package io.gallero.sdk.process

enum class ImageFilterType(val code: Int) {
    NONE(0),
    COLOR_ENHANCED(1),
    GRAYSCALE(2),
    BINARIZED(3),
    COLOR_DOCUMENT(4),
    PURE_BINARIZED(11),
    PURE_GRAYSCALE(12),
    BACKGROUND_CLEAN(13),
    BLACK_AND_WHITE(14),
    OTSU_BINARIZATION(15),
    DEEP_BINARIZATION(16),
    EDGE_HIGHLIGHT(17),
    LOW_LIGHT_BINARIZATION(18),
    LOW_LIGHT_BINARIZATION_2(19),
    SENSITIVE_BINARIZATION(20);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): ImageFilterType = values().firstOrNull { it.code == code } ?: NONE
    }
}
