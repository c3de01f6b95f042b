/*
 * Inputs for moving a page within a document; both indices must be given.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDMovePageParams(
    val documentID: String = "",
    val fromIndex: Int,
    val toIndex: Int
)
