/*
 * Carries the recognized documents as one list, kept from code shrinking by @Keep.
 */
package io.gallero.sdk_wrapper.document.rtuui.generic_doc_recognizer

import androidx.annotation.Keep
import io.gallero.genericdocument.entity.GenericDocument

@Keep
data class SBDRtuUiGenericDocRecognizerResult(
    val documents: List<GenericDocument>
)
