/*
 * Reads a line of text (with an optional pattern, validator and cleaner) from camera frames.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect

interface GenericTextRecognizer {
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int
    var maximumNumberOfAccumulatedFrames: Int
    var ocrResolutionLimit: Int
    var matchSubstringForPattern: Boolean
    var allowedSymbols: Set<Char>

    fun cleanRecognitionQueue()

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): GenericTextRecognitionResult?

    fun setCleaner(callback: CleanRecognitionResultCallback?)

    fun setValidator(validator: String?, callback: GenericTextValidationCallback?)

    fun interface GenericTextValidationCallback {
        fun validate(text: String): Boolean
    }

    fun interface CleanRecognitionResultCallback {
        fun process(rawText: String): String
    }
}
