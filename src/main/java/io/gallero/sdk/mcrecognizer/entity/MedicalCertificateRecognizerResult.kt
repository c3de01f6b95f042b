/*
 * Holds the outcome of one medical certificate recognition as a Parcelable value. The primary
 * constructor's fields are parcelled. croppedImage is a mutable property outside the primary
 * constructor, so it is lost on a parcel round trip and comes back null. The secondary constructor
 * lets callers set the image in the same call and supplies an empty patient box.
 */
package io.gallero.sdk.mcrecognizer.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.mcscanner.model.CheckBox
import io.gallero.mcscanner.model.DateRecord
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.PatientInfoBox
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Recognition result of the [MedicalCertificateRecognizer].
 *
 * @param recognitionSuccessful an indicator for successful or unsuccessful recognition
 * @param patientInfoBox patient information data
 * @param checkboxes list of checkboxes recognised in certificate
 * @param dates list of available dates recognised in certificate
 * @param mcFormType actual certificate form type
 */
@Parcelize
data class MedicalCertificateRecognizerResult(
    @JvmField val recognitionSuccessful: Boolean,
    @JvmField val patientInfoBox: PatientInfoBox,
    @JvmField val checkboxes: List<CheckBox> = emptyList(),
    @JvmField val dates: List<DateRecord> = emptyList(),
    @JvmField val mcFormType: McFormType = McFormType.Unknown
) : Parcelable {

    // Not written to the parcel
    @IgnoredOnParcel
    @JvmField
    var croppedImage: Bitmap? = null

    /**
     * Only the flag is required here. For example, MedicalCertificateRecognizerResult(false) gives
     * an empty PatientInfoBox with false, empty checkbox and date lists, Unknown form type and a
     * null image.
     */
    constructor(
        recognitionSuccessful: Boolean,
        patientInfoBox: PatientInfoBox = PatientInfoBox(emptyList(), false),
        checkboxes: List<CheckBox> = emptyList(),
        dates: List<DateRecord> = emptyList(),
        mcFormType: McFormType = McFormType.Unknown,
        croppedImage: Bitmap? = null
    ) : this(recognitionSuccessful, patientInfoBox, checkboxes, dates, mcFormType) {
        // Assigned after delegation because the image is not a primary constructor property.
        this.croppedImage = croppedImage
    }
}
