/*
 * A field of a recognised generic document: its type, the recognised text value and whether it
 * passed validation.
 */
package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Field(
    val type: Type,
    val value: OcrValue?,
    val validationStatus: ValidationStatus = ValidationStatus.None
) : Parcelable {

    @Parcelize
    data class Type(
        val name: String,
        val fullName: String,
        val normalizedName: String,
        val commonType: CommonFieldType? = null,
        val listIndex: Int? = null
    ) : Parcelable

    /** Recognised text of a field and its confidence (0..1). */
    @Parcelize
    data class OcrValue(val text: String, val confidence: Float) : Parcelable
}

enum class ValidationStatus { None, Valid, Invalid, Confirmed, Ignored }

/** Field types that several document types share. */
enum class CommonFieldType {
    ID, Surname, GivenNames, BirthDate, BirthPlace, Nationality, Gender, IssueDate, ExpiryDate, Address,
    IssuingAuthority, DocumentNumber, MRZ, Signature, Photo
}

/** How the UI shows a field. */
class FieldProperties {
    enum class DisplayState { Hidden, VisibleIfNotEmpty, AlwaysVisible }
}
