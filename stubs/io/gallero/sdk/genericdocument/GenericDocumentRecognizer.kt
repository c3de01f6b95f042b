/*
 * Stand-in for the SDK's generic document (ID card, passport, driving licence...) recognizer (native
 * ML engine, not available from any registry). It finds no document: every image gives
 * ErrorNothingFound.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import io.gallero.genericdocument.entity.RootDocumentType

class GenericDocumentRecognizer {
    var acceptedDocumentTypes: List<RootDocumentType> = RootDocumentType.values().toList()

    private fun nothingFound() = GenericDocumentRecognitionResult(GenericDocumentRecognitionResult.RecognitionStatus.ErrorNothingFound, null)

    fun scanBitmap(bitmap: Bitmap): GenericDocumentRecognitionResult? = nothingFound()

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): GenericDocumentRecognitionResult? = nothingFound()
}
