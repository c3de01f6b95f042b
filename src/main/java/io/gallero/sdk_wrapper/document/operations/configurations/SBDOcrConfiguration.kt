/*
 * Holds the OCR engine mode and language list, defaulting to GALLERO_OCR with no languages, and
 * checks that the list suits the mode.
 */
package io.gallero.sdk_wrapper.document.operations.configurations

import androidx.annotation.Keep
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk_wrapper.exceptions.SBExceptions

@Keep
data class SBDOcrConfiguration(
        val engineMode: OpticalCharacterRecognizer.EngineMode = OpticalCharacterRecognizer.EngineMode.GALLERO_OCR,
        val languages: List<Language> = listOf()
) {
    /**
     * Returns false when the configuration is acceptable and throws SBWrapperBaseRuntimeException
     * otherwise. Callers therefore learn of a bad list through the exception rather than the
     * return value.
     */
    fun invalidLanguageList(): Boolean {
        // Only TESSERACT needs languages. Every other mode accepts any list, including an empty
        // one.
        when (engineMode) {
            OpticalCharacterRecognizer.EngineMode.TESSERACT -> {
                when {
                    // the list may come from JSON and must not contain null entries
                    languages.isNotEmpty() && languages.count { it == null } <= 0 -> {
                        return false
                    }
                    else -> {
                        throw SBExceptions.SBWrapperBaseRuntimeException(
                                "Languages have to be defined and not empty when using TESSERACT engineMode")
                    }
                }
            }
            else -> return false
        }
    }
}
