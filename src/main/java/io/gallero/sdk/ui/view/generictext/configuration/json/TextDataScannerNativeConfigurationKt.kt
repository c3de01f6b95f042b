/*
 * Lists the options of a TextDataScannerNativeConfiguration as parameter objects that wrap their
 * values. listOfNotNull drops unset options and keeps the order icon, validation callback, then
 * clean-result callback.
 */
@file:JvmName("TextDataScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.generictext.configuration.json

fun TextDataScannerNativeConfiguration.getIterator(): List<TextDataScannerNativeParam> {
    return listOfNotNull(
        cancelButtonIcon?.let { TextDataScannerNativeParam.CancelButtonIcon(it) },
        validationCallback?.let {
            TextDataScannerNativeParam.TextValidationCallbackParam(it)
        },
        cleanRecognitionResultCallback?.let {
            TextDataScannerNativeParam.CleanResultCallback(it)
        }
    )
}
