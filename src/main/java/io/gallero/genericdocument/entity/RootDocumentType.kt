/*
 * Top-level document types the generic document recognizers tell apart.
 */
package io.gallero.genericdocument.entity

enum class RootDocumentType {
    MRZ, DeIdCardFront, DeIdCardBack, DePassport, DeDriverLicenseFront, DeDriverLicenseBack,
    DeResidencePermitFront, DeResidencePermitBack, EuropeanHealthInsuranceCard, DeHealthInsuranceCardFront
}
