/*
 * One native setting of the text data scanner: a cancel icon or a callback class.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep

sealed class TextDataScannerNativeParam {
    data class CancelButtonIcon(val drawableRes: Int) : TextDataScannerNativeParam()
    data class TextValidationCallbackParam(
        val callbackClass: Class<out TextDataScannerStep.GenericTextValidationCallback>
    ) : TextDataScannerNativeParam()
    data class CleanResultCallback(
        val callbackClass: Class<out TextDataScannerStep.CleanRecognitionResultCallback>
    ) : TextDataScannerNativeParam()
}
