/*
 * Result of a generic document recognition: status, the document found and a crop of it.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericDocumentRecognitionResult(
    val status: RecognitionStatus,
    val document: GenericDocument?,
    @IgnoredOnParcel
    val croppedImage: Bitmap? = null
) : Parcelable {
    enum class RecognitionStatus { Success, ErrorNothingFound, ErrorBadCrop, ErrorUnknownDocument, ErrorUnacceptableDocument, IncompleteValidation }
}
