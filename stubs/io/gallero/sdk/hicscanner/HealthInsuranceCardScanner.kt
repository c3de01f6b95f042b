/*
 * Stand-in for the SDK's health insurance card (EHIC) scanner (native OCR engine, not available
 * from any registry). It reads no card: every image gives FAILED_DETECTION with no fields.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicRecognitionResult

class HealthInsuranceCardScanner {
    var recognizerParameters: EhicRecognizerParameters = EhicRecognizerParameters()

    fun recognizeBitmap(bitmap: Bitmap, orientation: Int): EhicRecognitionResult? = EhicRecognitionResult()

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): EhicRecognitionResult? = EhicRecognitionResult()
}
