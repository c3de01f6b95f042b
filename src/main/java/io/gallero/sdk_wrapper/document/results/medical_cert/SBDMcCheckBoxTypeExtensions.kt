/*
 * Turns each recognized checkbox type into the camel-case key under which its result is stored in
 * the checkboxes map of SBDMedicalCertRecognizerResult. Each type gets its own key, so no two
 * types share one.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import io.gallero.mcscanner.model.CheckBoxType

/**
 * This is a when expression, so it must cover every CheckBoxType. A value added to the enum stops
 * compilation here until it is given a key.
 */
internal fun CheckBoxType.toJson() = when(this) {
    CheckBoxType.McBoxInitialCertificate -> "initialCertificate"
    CheckBoxType.McBoxRenewedCertificate -> "renewedCertificate"
    CheckBoxType.McBoxWorkAccident -> "workAccident"
    CheckBoxType.McBoxAssignedToAccidentInsuranceDoctor -> "assignedToAccidentInsuranceDoctor"
    CheckBoxType.McBoxAccidentYes -> "accidentYes"
    CheckBoxType.McBoxRequiresCareYes -> "requiresCareYes"
    CheckBoxType.McBoxInsuredPayCase -> "insuredPayCase"
    CheckBoxType.McBoxFinalCertificate -> "finalCertificate"
    CheckBoxType.McBoxRequiresCareNo -> "requiresCareNo"
    CheckBoxType.McBoxAccidentNo -> "accidentNo"
    CheckBoxType.McBoxOtherAccident -> "otherAccident"
    CheckBoxType.McBoxUnknown -> "unknown"
    CheckBoxType.McBoxEntitlementToContinuedPaymentYes -> "entitlementToContinuedPaymentYes"
    CheckBoxType.McBoxEntitlementToContinuedPaymentNo -> "entitlementToContinuedPaymentNo"
    CheckBoxType.McBoxSickPayWasClaimedNo -> "sickPayWasClaimedNo"
    CheckBoxType.McBoxSickPayWasClaimedYes -> "sickPayWasClaimedYes"
    CheckBoxType.McBoxSingleParentNo -> "singleParentNo"
    CheckBoxType.McBoxSingleParentYes -> "singleParentYes"
}
