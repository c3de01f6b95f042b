/*
 * Converts between the SDK's document type and display state enums and their JSON counterparts,
 * with one exhaustive when for each direction. Document types map one to one except MRZ, which has
 * no JSON value and makes toJson throw. For every other type, toJson followed by toSdk returns the
 * input. Display states map both ways with no exceptions.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * This when has no else branch, so it must cover every RootDocumentType, and a new type without a
 * mapping here breaks the build instead of failing at run time.
 */
fun RootDocumentType.toJson(): JsonGenericDocumentType = when (this) {
    RootDocumentType.DeIdCardFront -> JsonGenericDocumentType.DE_ID_CARD_FRONT
    RootDocumentType.DeIdCardBack -> JsonGenericDocumentType.DE_ID_CARD_BACK
    RootDocumentType.DePassport -> JsonGenericDocumentType.DE_PASSPORT
    RootDocumentType.DeDriverLicenseFront -> JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT
    RootDocumentType.DeDriverLicenseBack -> JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK
    RootDocumentType.DeResidencePermitFront -> JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT
    RootDocumentType.DeResidencePermitBack -> JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK
    RootDocumentType.EuropeanHealthInsuranceCard -> JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD
    RootDocumentType.DeHealthInsuranceCardFront -> JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT
    // Callers must filter out MRZ first, because any MRZ that reaches this point throws
    // IllegalArgumentException instead of producing a value.
    RootDocumentType.MRZ -> throw IllegalArgumentException("MRZ type is not supported in GenericDocumentRecognizerConfiguration")
}

/**
 * This is the total inverse of toJson: every JSON type has an SDK type, so this function never
 * throws.
 */
fun JsonGenericDocumentType.toSdk(): RootDocumentType = when (this) {
    JsonGenericDocumentType.DE_ID_CARD_FRONT -> RootDocumentType.DeIdCardFront
    JsonGenericDocumentType.DE_ID_CARD_BACK -> RootDocumentType.DeIdCardBack
    JsonGenericDocumentType.DE_PASSPORT -> RootDocumentType.DePassport
    JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT -> RootDocumentType.DeDriverLicenseFront
    JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK -> RootDocumentType.DeDriverLicenseBack
    JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT -> RootDocumentType.DeResidencePermitFront
    JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK -> RootDocumentType.DeResidencePermitBack
    JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT -> RootDocumentType.DeHealthInsuranceCardFront
    JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD -> RootDocumentType.EuropeanHealthInsuranceCard
}

fun JsonFieldDisplayState.toSdk(): FieldProperties.DisplayState = when (this) {
    JsonFieldDisplayState.HIDDEN -> FieldProperties.DisplayState.Hidden
    JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY -> FieldProperties.DisplayState.VisibleIfNotEmpty
    JsonFieldDisplayState.ALWAYS_VISIBLE -> FieldProperties.DisplayState.AlwaysVisible
}

/**
 * This is the inverse of toSdk above, so HIDDEN, VISIBLE_IF_NOT_EMPTY and ALWAYS_VISIBLE each come
 * back unchanged after a round trip.
 */
fun FieldProperties.DisplayState.toJson(): JsonFieldDisplayState = when (this) {
    FieldProperties.DisplayState.Hidden -> JsonFieldDisplayState.HIDDEN
    FieldProperties.DisplayState.VisibleIfNotEmpty -> JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY
    FieldProperties.DisplayState.AlwaysVisible -> JsonFieldDisplayState.ALWAYS_VISIBLE
}
