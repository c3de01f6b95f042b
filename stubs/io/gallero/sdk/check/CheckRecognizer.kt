/*
 * Stand-in for the SDK's check (cheque) recognizer (native ML engine, not available from any
 * registry). It recognises no check: every image gives status FAIL.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import io.gallero.check.entity.RootDocumentType
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.check.entity.CheckRecognizerResult

class CheckRecognizer {
    private var acceptedCheckStandards: List<RootDocumentType> = RootDocumentType.values().toList()

    fun setAcceptedCheckStandards(standards: ArrayList<RootDocumentType>) {
        acceptedCheckStandards = standards
    }

    fun recognizeBitmap(bitmap: Bitmap, orientation: Int): CheckRecognizerResult? = CheckRecognizerResult(CheckRecognizerStatus.FAIL, null)

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): CheckRecognizerResult? = CheckRecognizerResult(CheckRecognizerStatus.FAIL, null)
}
