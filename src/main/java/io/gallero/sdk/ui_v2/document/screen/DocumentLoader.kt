/*
 * Builds the Document the scanner works on, from the configured UUID, or from a fixed draft
 * placeholder when none is configured.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.docprocessing.Document

internal suspend fun documentLoader(model: DocumentScannerHostViewModel): Document {
    val documentUuid = model.configuration.documentUuid ?: "_draft_document_uuid_"
    // Only a real UUID is checked against the document API, and a missing document triggers the
    // camera-close callback before the Document is built.
    if (documentUuid != "_draft_document_uuid_") {
        if (!model.documentApi.isDocumentExist(documentUuid)) {
            model.closeCameraOnDocumentNotExist(documentUuid)
        }
    }

    return Document(
        documentStorage = model.documentStorage,
        pageFileStorage = model.pageFileStorage,
        pageFileProcessor = model.fileIOProcessor,
        documentUuid = documentUuid,
        documentImageSizeLimit = model.configuration.outputSettings.documentImageSizeLimit
    )
}
