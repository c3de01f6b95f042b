/*
 * Result listing the IDs of the stored documents.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDStoredDocumentIDsResult(
    val documentIDs: List<String>
)
