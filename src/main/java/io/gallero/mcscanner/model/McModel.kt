/*
 * Parts of a recognised German medical certificate (AU form): form type, check boxes, dates and the
 * patient information box.
 */
package io.gallero.mcscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

enum class McFormType { Unknown, Form_1a, Form_1b, Form_1c, Form_1d, Form_21a, Form_21a_back, Form_1b_Custom }

/**
 * Yes/No answers are two separate box types, such as McBoxAccidentYes and McBoxAccidentNo, so each
 * box is reported on its own.
 */
enum class CheckBoxType {
    McBoxUnknown, McBoxInitialCertificate, McBoxRenewedCertificate, McBoxWorkAccident, McBoxAssignedToAccidentInsuranceDoctor,
    McBoxAccidentYes, McBoxAccidentNo, McBoxRequiresCareYes, McBoxRequiresCareNo, McBoxInsuredPayCase, McBoxFinalCertificate,
    McBoxOtherAccident, McBoxEntitlementToContinuedPaymentYes, McBoxEntitlementToContinuedPaymentNo, McBoxSickPayWasClaimedYes,
    McBoxSickPayWasClaimedNo, McBoxSingleParentYes, McBoxSingleParentNo
}

enum class DateRecordType {
    DateRecordUndefined, DateRecordIncapableOfWorkSince, DateRecordIncapableOfWorkUntil, DateRecordDiagnosedOn,
    DateRecordDocumentDate, DateRecordBirthDate, DateRecordChildNeedsCareFrom, DateRecordChildNeedsCareUntil
}

enum class McPatientInfoFieldType {
    Undefined, InsuranceProvider, FirstName, LastName, AddressString1, AddressString2, Diagnose, HealthInsuranceNumber,
    InsuredPersonNumber, Status, PlaceOfOperationNumber, DoctorNumber
}

@Parcelize
data class CheckBox(val type: CheckBoxType, val hasContents: Boolean, val contentsValidationConfidenceValue: Double) : Parcelable

/**
 * dateString holds the date as recognised text; nothing here parses it.
 */
@Parcelize
data class DateRecord(val type: DateRecordType, val dateString: String, val recognitionConfidenceValue: Double) : Parcelable

@Parcelize
data class PatientInfoField(val patientInfoFieldType: McPatientInfoFieldType, val value: String, val confidenceValue: Double) : Parcelable

/**
 * hasContents is stored apart from fields and is not derived from it.
 */
@Parcelize
data class PatientInfoBox(val fields: List<PatientInfoField>, val hasContents: Boolean) : Parcelable
