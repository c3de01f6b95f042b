/*
 * Gives each date record type its key in the dates map of SBDMedicalCertRecognizerResult.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import io.gallero.mcscanner.model.DateRecordType

internal fun DateRecordType.toJson() = when(this) {
    DateRecordType.DateRecordIncapableOfWorkSince -> "incapableOfWorkSince"
    DateRecordType.DateRecordIncapableOfWorkUntil -> "incapableOfWorkUntil"
    DateRecordType.DateRecordDiagnosedOn -> "diagnosedOn"
    DateRecordType.DateRecordDocumentDate -> "documentDate"
    DateRecordType.DateRecordBirthDate -> "birthDate"
    DateRecordType.DateRecordChildNeedsCareFrom -> "childNeedsCareFrom"
    DateRecordType.DateRecordChildNeedsCareUntil -> "childNeedsCareUntil"
    // The undefined type gets the key "unknown", the same key the other undefined types use, so
    // all such records fall under one entry.
    DateRecordType.DateRecordUndefined -> "unknown"
}
