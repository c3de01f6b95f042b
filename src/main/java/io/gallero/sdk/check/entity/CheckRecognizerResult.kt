/*
 * Result of a check (cheque) recognition: status, the recognised check as a generic document and a
 * crop of it.
 */
package io.gallero.sdk.check.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckRecognizerResult(
    var status: CheckRecognizerStatus?,
    var check: GenericDocument?
) : Parcelable {
    @IgnoredOnParcel
    var croppedImage: Bitmap? = null
}
