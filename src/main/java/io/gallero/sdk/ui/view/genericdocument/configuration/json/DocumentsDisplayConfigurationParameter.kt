/*
 * Keys reported by JsonDocumentsDisplayConfiguration.getIterator for each non-null property.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class DocumentsDisplayConfigurationParameter {
    NormalizedDocumentName,
    DefaultDisplayText
}
