/*
 * Removes what scanning screens leave behind: pages of snapped documents and draft pages.
 */
package io.gallero.sdk.persistence.cleanup

import java.io.File

class Cleaner(private val snappedDocumentsDirectory: File, private val draftPagesDirectory: File) {
    fun cleanUpSnappedDocumentsData(): Boolean = snappedDocumentsDirectory.deleteRecursively()

    fun cleanUpAllDraftPagesData(): Boolean = draftPagesDirectory.deleteRecursively()
}
