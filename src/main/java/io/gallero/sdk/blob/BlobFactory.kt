/*
 * Lists the data files of a blob group. This build ships no OCR languages or PDF fonts and knows no
 * place to fetch them from, so every group is empty.
 */
package io.gallero.sdk.blob

import io.gallero.sdk.entity.Blob

class BlobFactory {
    fun getBlobsForType(type: BlobType): List<Blob> = emptyList()
}
