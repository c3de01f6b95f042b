/*
 * Whether results are filtered by barcode extensions; internal to this module.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodesExtensionFilter {
    NO_FILTER,
    ONLY_WITH_EXTENSIONS,
    ONLY_WITHOUT_EXTENSIONS,
}
