/*
 * Keys for the five user-guidance strings, one per scanning stage.
 */
package io.gallero.sdk.ui.view.check.configuration.json

internal enum class CheckUserGuidanceStringsParameter {
    StartScanning,
    Scanning,
    EnergySaving,
    Capturing,
    Processing,
}
