/*
 * Names each label and hint field of the scanner accessibility configuration, in the same order
 * that getIterator reports them.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

internal enum class DocumentScannerAccessibilityConfigurationParameter {
    FlashButtonAccessibilityLabel,
    FlashButtonAccessibilityHint,
    MultiPageButtonAccessibilityLabel,
    MultiPageButtonAccessibilityHint,
    AutoSnappingButtonAccessibilityLabel,
    AutoSnappingButtonAccessibilityHint,
    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,
    PageCounterButtonAccessibilityLabel,
    PageCounterAccessibilityHint,
    ShutterButtonAccessibilityLabel,
    ShutterButtonAccessibilityHint
}
