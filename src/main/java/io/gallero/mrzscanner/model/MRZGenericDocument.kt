/*
 * Result of reading a machine readable zone: the raw MRZ text, its document type and the parsed
 * document (with check digit fields), if reading succeeded.
 */
package io.gallero.mrzscanner.model

import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.Parcelize

@Parcelize
data class MRZGenericDocument(
    val document: GenericDocument?,
    val documentType: MRZDocumentType = MRZDocumentType.Undefined,
    val rawMrz: String = "",
    val recognitionSuccessful: Boolean = false
) : Parcelable {
    enum class MRZDocumentType { Undefined, TD1, TD2, TD3, MRVA, MRVB, FrenchID, CH }
}
