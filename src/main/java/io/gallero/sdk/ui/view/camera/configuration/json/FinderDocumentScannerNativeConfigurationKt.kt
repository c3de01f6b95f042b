/*
 * Turns a FinderDocumentScannerNativeConfiguration into typed FinderDocumentScannerNativeParameter
 * values, one per field that is set, so callers walk only the supplied settings.
 */
@file:JvmName("FinderDocumentScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.camera.configuration.json

val FinderDocumentScannerNativeConfiguration.iterator: List<FinderDocumentScannerNativeParameter>
    get() {
        // Order follows field declaration order; e.g. with only drawPolygonShadows = true and
        // hardwareSnapButton = 24 set, the two nulls are dropped and the result is
        // [DrawPolygonShadows(true), HardwareSnapButton(24)].
        val parameters: List<FinderDocumentScannerNativeParameter?> = listOf(
            delayAfterFocusCompleteMs?.let { FinderDocumentScannerNativeParameter.DelayAfterFocusCompleteMs(it) },
            drawPolygonShadows?.let { FinderDocumentScannerNativeParameter.DrawPolygonShadows(it) },
            shutterSoundEnabled?.let { FinderDocumentScannerNativeParameter.ShutterSoundEnabled(it) },
            forceMaxSnappingSize?.let { FinderDocumentScannerNativeParameter.ForceMaxSnappingSize(it) },
            hardwareSnapButton?.let { FinderDocumentScannerNativeParameter.HardwareSnapButton(it) }
        )

        // An all-null configuration yields an empty list, never null.
        return parameters.filterNotNull()
    }
