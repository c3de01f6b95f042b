/*
 * Wraps a native text recognizer and turns its camera-frame results into Parcelable Kotlin values.
 * Every setting lives in a Kotlin field, and any change rebuilds and resends the full native
 * configuration, so the native side always gets a complete snapshot rather than a single field.
 * scanNv21 hands an NV21 frame and optional finder rectangle to the native recognizer. It then
 * shifts each word's rectangle from finder-relative into whole-image coordinates.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.generictext.NativeGenericTextRecognizerConfig

class DefaultGenericTextRecognizer : GenericTextRecognizer {

    private val nativeRecognizer = NativeGenericTextRecognizer()

    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult = 2
        set(value) {
            field = value
            applyConfiguration()
        }

    override var maximumNumberOfAccumulatedFrames = 3
        set(value) {
            field = value
            applyConfiguration()
        }

    override var ocrResolutionLimit = 0
        set(value) {
            field = value
            applyConfiguration()
        }

    override var matchSubstringForPattern: Boolean = false
        set(value) {
            field = value
            applyConfiguration()
        }

    override var allowedSymbols = emptySet<Char>()
        set(value) {
            field = value
            applyConfiguration()
        }

    private var validator: String? = null
    private var validationCallback: GenericTextRecognizer.GenericTextValidationCallback? = null
    private var cleaner: GenericTextRecognizer.CleanRecognitionResultCallback? = null

    /**
     * Reads every current field, so the call order of setters does not matter and the last call
     * wins. allowedSymbols is joined without separators, e.g. {'A', '1'} becomes "A1", in set
     * iteration order; an empty set gives "". The Kotlin callback interfaces are adapted into
     * plain lambdas, and a null callback passes null through.
     */
    private fun applyConfiguration() {

        val config = NativeGenericTextRecognizerConfig(
            minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            maximumNumberOfAccumulatedFrames,
            ocrResolutionLimit,
            matchSubstringForPattern,
            allowedSymbols.joinToString(separator = ""),
            validator,
            validationCallback?.let {
                { string: String -> it.validate(string) }
            },
            cleaner?.let {
                { string: String -> it.process(string) }
            }
        )

        nativeRecognizer.setConfiguration(config)
    }

    override fun cleanRecognitionQueue() {
        nativeRecognizer.cleanRecognitionQueue()
    }

    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): GenericTextRecognitionResult? {

        val nativeResult = nativeRecognizer.scanNv21(nv21, width, height, orientation, finderRect)
        // Shadows the parameter; with no finder rectangle the whole frame is used, so its left and
        // top are 0 and word rectangles pass through unchanged.
        val finderRect = finderRect ?: Rect(0, 0, width, height)

        // A null native result yields null. Otherwise each word box is offset by the finder's
        // top-left, e.g. finder (100, 50, …) and word (10, 5, 40, 20) give (110, 55, 140, 70).
        return nativeResult?.let { result ->
            val wordBoxes = result.listOfWords.map { word ->
                val rect = word.rect
                GenericTextWordBox(
                    word.text,
                    word.confidenceValue,
                    Rect(
                        finderRect.left + rect.left,
                        finderRect.top + rect.top,
                        finderRect.left + rect.right,
                        finderRect.top + rect.bottom
                    )
                )
            }
            GenericTextRecognitionResult(result.rawString, result.confidenceValue, wordBoxes, result.validationSuccessful)
        }
    }


    override fun setCleaner(callback: GenericTextRecognizer.CleanRecognitionResultCallback?) {
        this.cleaner = callback
        applyConfiguration()
    }

    /**
     * Both values are stored before the single applyConfiguration call, so the native side never
     * sees a pattern paired with a stale callback.
     */
    override fun setValidator(
        validator: String?,
        callback: GenericTextRecognizer.GenericTextValidationCallback?
    ) {
        this.validator = validator
        this.validationCallback = callback
        applyConfiguration()
    }

    companion object {
        /** The callback adapters of applyConfiguration, by the names the app's dispatcher calls. */
        @JvmStatic
        fun a(callback: GenericTextRecognizer.CleanRecognitionResultCallback, text: String): String = callback.process(text)

        @JvmStatic
        fun a(callback: GenericTextRecognizer.GenericTextValidationCallback, text: String): Boolean = callback.validate(text)
    }
}
