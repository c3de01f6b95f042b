/*
 * Result that reports whether a looked-up document exists.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDDocumentExistsResult(
    val exists: Boolean
)
