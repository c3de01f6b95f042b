/*
 * Wraps each non-null native setting in its sealed parameter case, so a consumer can match the
 * result with when.
 */
@file:JvmName("HealthInsuranceCardScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.hic.configuration.json

/**
 * The icon comes first, then the recognizer parameters. If both are null, the list is empty.
 */
internal val HealthInsuranceCardScannerNativeConfiguration.iterator: List<HealthInsuranceCardScannerNativeParam>
    get() = listOfNotNull(
        cancelButtonIcon?.let { HealthInsuranceCardScannerNativeParam.CancelButtonIcon(it) },
        recognizerParameters?.let {
            // The field is recognizerParameters, but it is wrapped in the case named
            // RecognitionParameters.
            HealthInsuranceCardScannerNativeParam.RecognitionParameters(
                it
            )
        }
    )
