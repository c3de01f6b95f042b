/*
 * Trims recognized text to the first match of the shared filter regex, or to an empty string when
 * nothing matches. Without a filter, the text passes through unchanged.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep

class SBDCleanRecognitionWithRegex : TextDataScannerStep.CleanRecognitionResultCallback {
    override fun process(rawText: String): String {
        return SBDRtuUiTextDataScanner.textDataValueFilter?.let {
            if (rawText.isNotEmpty()) {
                it.find(input = rawText)?.value ?: ""
            } else {
                ""
            }
        } ?: rawText
    }
}
