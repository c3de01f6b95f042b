/*
 * One native (resource) setting of the check recognizer.
 */
package io.gallero.sdk.ui.view.check.configuration.json

internal sealed class CheckScannerNativeParam {
    data class CancelButtonIcon(val drawableRes: Int) : CheckScannerNativeParam()
}
