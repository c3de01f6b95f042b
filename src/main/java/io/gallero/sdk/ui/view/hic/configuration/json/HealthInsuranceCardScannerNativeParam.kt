/*
 * A closed set of native setting cases, each holding its value, so a when over them can be
 * exhaustive.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import androidx.annotation.DrawableRes
import io.gallero.ehicscanner.EhicRecognizerParameters

internal sealed class HealthInsuranceCardScannerNativeParam{
    /**
     * value holds a drawable resource id.
     */
    class CancelButtonIcon(@DrawableRes val value: Int): HealthInsuranceCardScannerNativeParam()
    class RecognitionParameters(val recognitionParameters: EhicRecognizerParameters): HealthInsuranceCardScannerNativeParam()
}
