/*
 * Wraps each non-null native setting in a CheckScannerNativeParam carrying its value, and a null
 * icon gives an empty list.
 */
package io.gallero.sdk.ui.view.check.configuration.json

internal fun CheckScannerNativeConfiguration.getIterator(): List<CheckScannerNativeParam> {
    return listOfNotNull(
        cancelButtonIcon?.let { CheckScannerNativeParam.CancelButtonIcon(it) },
    )
}
