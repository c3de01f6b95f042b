/*
 * Stand-in for the SDK's ML document quality analyzer (native engine, not available from any
 * registry). It recognises no text symbols on any image, so every image is NO_DOCUMENT.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import io.gallero.sdk.process.model.DocumentQuality

class DocumentQualityAnalyzer {
    private var imageSizeLimit = 0
    private var minEstimatedNumberOfSymbolsForNoDocument = 20

    fun setAnalyzerImageSizeLimit(limit: Int) {
        imageSizeLimit = limit
    }

    fun setMinEstimatedNumberOfSymbolsForNoDocument(count: Int) {
        minEstimatedNumberOfSymbolsForNoDocument = count
    }

    fun analyzeInBitmap(bitmap: Bitmap, orientation: Int): DocumentQuality? = DocumentQuality.NO_DOCUMENT
}
