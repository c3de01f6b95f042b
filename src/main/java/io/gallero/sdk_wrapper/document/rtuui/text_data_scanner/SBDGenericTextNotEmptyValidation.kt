/*
 * Reports any empty text as invalid, which catches text the regex cleaner reduced to an empty
 * string.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep

class SBDGenericTextNotEmptyValidation : TextDataScannerStep.GenericTextValidationCallback {
    override fun validate(text: String): Boolean {
        return text.isNotEmpty()
    }
}
