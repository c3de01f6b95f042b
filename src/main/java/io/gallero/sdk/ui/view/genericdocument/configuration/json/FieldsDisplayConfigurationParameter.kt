/*
 * Keys reported by JsonFieldsDisplayConfiguration.getIterator for each non-null property.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class FieldsDisplayConfigurationParameter {
    NormalizedFieldName,
    DefaultDisplayText,
    DefaultDisplayState
}
