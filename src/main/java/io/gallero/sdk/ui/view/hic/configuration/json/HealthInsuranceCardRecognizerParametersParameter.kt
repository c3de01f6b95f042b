/*
 * Keys for the nested recognizer settings. The configuration iterator lists the set ones in this
 * same order.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

enum class HealthInsuranceCardRecognizerParametersParameter {
    AcceptedCountries,
    MinBirthYear,
    MaxBirthYear,
    MinExpirationYear,
    MaxExpirationYear,
    MaxCountryDetectionAttempts,
    MaxAccumulatedFrameCount,
    MinEqualFrameCount
}
