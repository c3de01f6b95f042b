/*
 * Builds a stored Document from legacy pages: each page's original image becomes a document page
 * with the legacy page's polygon and filters.
 */
package io.gallero.sdk.util

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page

fun List<Page>.toDocument(sdk: GalleroSDK, documentImageSizeLimit: Int): Document {
    val legacyStorage = sdk.createPageFileStorage()
    val document = sdk.documentApi.createDocument(documentImageSizeLimit)
    forEach { page ->
        val original = legacyStorage.getImage(page.pageId, PageFileType.ORIGINAL) ?: return@forEach
        document.addPage(original, page.pageImageSource).apply(polygon = page.polygon, filters = page.parametricFilters)
    }
    return document
}
