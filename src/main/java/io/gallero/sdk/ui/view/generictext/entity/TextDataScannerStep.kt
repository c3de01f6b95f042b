/*
 * One step of the text data scanner: what the user is told, the pattern the text must match, and
 * how the finder is sized and zoomed while the step runs.
 */
package io.gallero.sdk.ui.view.generictext.entity

import io.gallero.sdk.AspectRatio

data class TextDataScannerStep(
    val guidanceText: String = "",
    val pattern: String = "",
    val shouldMatchSubstring: Boolean = false,
    val preferredZoom: Float = 1.4f,
    val aspectRatio: AspectRatio = AspectRatio(4.0, 1.0),
    val unzoomedFinderHeight: Float = 40f,
    val allowedSymbols: Set<Char> = emptySet(),
    val significantShakeDelay: Long = 0L,
) {

    /** Decides whether a recognized text is accepted. */
    interface GenericTextValidationCallback {
        fun validate(text: String): Boolean
    }

    /** Turns the raw recognized text into the text the step keeps. */
    interface CleanRecognitionResultCallback {
        fun process(rawText: String): String
    }
}
