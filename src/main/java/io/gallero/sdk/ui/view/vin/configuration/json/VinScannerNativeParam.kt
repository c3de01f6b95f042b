/*
 * One native (resource) setting of the VIN scanner.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

internal sealed class VinScannerNativeParam {
    data class CancelButtonIcon(val drawableRes: Int) : VinScannerNativeParam()
}
