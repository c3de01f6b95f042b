/*
 * Image files of the pages of stored documents: <document>/pages/<page>/<type>[_preview].jpg.
 */
package io.gallero.sdk.persistence.page

import io.gallero.sdk.persistence.document.DocumentStorage
import java.io.File

class PageFileStorage(private val documentStorage: DocumentStorage) {

    fun pageDirectory(documentUuid: String, pageUuid: String) =
        File(File(documentStorage.documentDirectory(documentUuid), "pages"), pageUuid)

    fun imageFile(documentUuid: String, pageUuid: String, fileType: PageFileType, preview: Boolean = false) =
        File(pageDirectory(documentUuid, pageUuid), fileType.fileName + (if (preview) "_preview" else "") + ".jpg")

    fun removePage(documentUuid: String, pageUuid: String): Boolean = pageDirectory(documentUuid, pageUuid).deleteRecursively()
}
