/*
 * Stand-in for the native (JNI) generic text recognizer of the vendor engine (OCR; not available
 * from any registry). It keeps its configuration but recognises no text: every frame gives null.
 */
package io.gallero.generictext

import android.graphics.Rect

class NativeGenericTextRecognizerConfig(
    val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
    val maximumNumberOfAccumulatedFrames: Int,
    val ocrResolutionLimit: Int,
    val matchSubstringForPattern: Boolean,
    val allowedSymbols: String,
    val validator: String?,
    val validationCallback: NativeGenericTextValidationCallback?,
    val cleanerCallback: NativeGenericTextCleanerCallback?
)

fun interface NativeGenericTextValidationCallback {
    fun validate(text: String): Boolean
}

fun interface NativeGenericTextCleanerCallback {
    fun process(text: String): String
}

class NativeGenericTextRecognizer {
    class Word(val text: String, val confidenceValue: Double, val rect: Rect)

    class Result(val rawString: String, val confidenceValue: Double, val listOfWords: List<Word>, val validationSuccessful: Boolean)

    private var config: NativeGenericTextRecognizerConfig? = null

    fun setConfiguration(config: NativeGenericTextRecognizerConfig) {
        this.config = config
    }

    fun cleanRecognitionQueue() = Unit

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): Result? = null
}
