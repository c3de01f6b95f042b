/*
 * JSON names of supported check standards, converted to RootDocumentType by toSdk.
 */
package io.gallero.sdk.ui.view.check.configuration.json

internal enum class JsonCheckStandard {
    USA,
    FRA,
    KWT,
    AUS,
    IND,
    ISR,
    UAE,
    CAN,
}
