/*
 * Stand-in for the SDK's medical certificate (AU form) recognizer (native OCR engine, not available
 * from any registry). It recognises nothing: every image gives an unsuccessful result of form
 * type Unknown.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

class MedicalCertificateRecognizer {
    fun recognizeMcBitmap(
        bitmap: Bitmap,
        orientation: Int,
        shouldCropDocument: Boolean = true,
        returnCroppedDocument: Boolean = false,
        recognizePatientInfo: Boolean = true,
        recognizeBarcode: Boolean = false
    ): MedicalCertificateRecognizerResult? = MedicalCertificateRecognizerResult(false)

    fun recognizeMcJpeg(
        jpegImage: ByteArray,
        imageOrientation: Int,
        returnCroppedDocument: Boolean = false,
        setRecognizePatientInfo: Boolean = true,
        setRecognizeBarcode: Boolean = false
    ): MedicalCertificateRecognizerResult? = MedicalCertificateRecognizerResult(false)

    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? =
        MedicalCertificateRecognizerResult(false)
}
