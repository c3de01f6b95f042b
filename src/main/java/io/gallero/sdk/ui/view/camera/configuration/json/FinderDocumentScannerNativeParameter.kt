/*
 * One native setting of the finder document scanner.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Because the class is sealed, a when over a parameter can be exhaustive across these five cases.
 * Each case wraps a single value and, as a data class, compares equal by that value.
 */
sealed class FinderDocumentScannerNativeParameter {
    data class DelayAfterFocusCompleteMs(val value: Long) : FinderDocumentScannerNativeParameter()
    data class DrawPolygonShadows(val value: Boolean) : FinderDocumentScannerNativeParameter()
    data class ShutterSoundEnabled(val value: Boolean) : FinderDocumentScannerNativeParameter()
    data class ForceMaxSnappingSize(val value: Boolean) : FinderDocumentScannerNativeParameter()
    data class HardwareSnapButton(val value: Int) : FinderDocumentScannerNativeParameter()
}
