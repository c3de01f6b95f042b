/*
 * Creates, loads and deletes the documents of DocumentStorage.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage

/**
 * Builds Document objects over DocumentStorage, passing each one the same three dependencies.
 */
class DocumentApi(
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor
) {
    fun createDocument(documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT): Document =
        Document(documentStorage, pageFileStorage, fileIOProcessor, documentImageSizeLimit = documentImageSizeLimit).also { it.save() }

    fun loadDocument(documentUuid: String): Document? =
        documentStorage.read(documentUuid)?.let {
            // The record is read here only for the size limit; Document's init reads it again for
            // the pages. A record without the field gives 0, meaning no limit.
            Document(documentStorage, pageFileStorage, fileIOProcessor, documentUuid, documentImageSizeLimit = it.optInt("documentImageSizeLimit"))
        }

    fun isDocumentExist(documentUuid: String): Boolean = documentStorage.exists(documentUuid)

    fun storedDocumentIds(): List<String> = documentStorage.storedIds()

    fun deleteDocument(documentUuid: String): Boolean = documentStorage.delete(documentUuid)

    /**
     * map calls delete for every id before all checks the results, so one failure does not stop
     * the rest. With no documents the result is true.
     */
    fun deleteAllDocuments(): Boolean = storedDocumentIds().map { documentStorage.delete(it) }.all { it }
}
