/*
 * Converts between the SDK's RootDocumentType and the internal JsonCheckStandard enum, so
 * configurations can name accepted check standards in either form. Each country pairs one-to-one
 * with a country in the other enum.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.check.entity.RootDocumentType

internal fun RootDocumentType.toJson(): JsonCheckStandard = when (this) {
    RootDocumentType.USACheck -> JsonCheckStandard.USA
    RootDocumentType.FRACheck -> JsonCheckStandard.FRA
    RootDocumentType.KWTCheck -> JsonCheckStandard.KWT
    RootDocumentType.AUSCheck -> JsonCheckStandard.AUS
    RootDocumentType.INDCheck -> JsonCheckStandard.IND
    RootDocumentType.ISRCheck -> JsonCheckStandard.ISR
    RootDocumentType.UAECheck -> JsonCheckStandard.UAE
    RootDocumentType.CANCheck -> JsonCheckStandard.CAN
    // UnknownCheck has no JSON counterpart, so converting it throws IllegalArgumentException, and
    // callers must drop it first.
    RootDocumentType.UnknownCheck -> throw IllegalArgumentException("Unknown check type")
}

/**
 * This direction covers every constant and never throws, so a known type round-trips unchanged,
 * e.g. FRACheck to FRA to FRACheck.
 */
internal fun JsonCheckStandard.toSdk(): RootDocumentType = when (this) {
    JsonCheckStandard.USA -> RootDocumentType.USACheck
    JsonCheckStandard.FRA -> RootDocumentType.FRACheck
    JsonCheckStandard.KWT -> RootDocumentType.KWTCheck
    JsonCheckStandard.AUS -> RootDocumentType.AUSCheck
    JsonCheckStandard.IND -> RootDocumentType.INDCheck
    JsonCheckStandard.ISR -> RootDocumentType.ISRCheck
    JsonCheckStandard.UAE -> RootDocumentType.UAECheck
    JsonCheckStandard.CAN -> RootDocumentType.CANCheck
}
