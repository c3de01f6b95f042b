/*
 * Gives each patient info field type its key in the patientData map of
 * SBDMedicalCertRecognizerResult. The when must stay exhaustive over the enum.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import io.gallero.mcscanner.model.McPatientInfoFieldType

internal fun McPatientInfoFieldType.toJson() = when(this) {
    McPatientInfoFieldType.InsuranceProvider -> "insuranceProvider"
    McPatientInfoFieldType.FirstName -> "firstName"
    McPatientInfoFieldType.LastName -> "lastName"
    // The two address lines keep separate keys, address1 and address2, so both survive in the map.
    McPatientInfoFieldType.AddressString1 -> "address1"
    McPatientInfoFieldType.AddressString2 -> "address2"
    McPatientInfoFieldType.Diagnose -> "diagnose"
    McPatientInfoFieldType.HealthInsuranceNumber -> "healthInsuranceNumber"
    McPatientInfoFieldType.InsuredPersonNumber -> "insuredPersonNumber"
    McPatientInfoFieldType.Status -> "status"
    McPatientInfoFieldType.PlaceOfOperationNumber -> "placeOfOperationNumber"
    McPatientInfoFieldType.DoctorNumber -> "doctorNumber"
    McPatientInfoFieldType.Undefined -> "unknown"
}
