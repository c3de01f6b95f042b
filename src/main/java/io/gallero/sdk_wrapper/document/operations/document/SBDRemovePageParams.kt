/*
 * Identifies the single page of a document to be removed.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDRemovePageParams(
    val documentID: String = "",
    val pageID: String = ""
)
