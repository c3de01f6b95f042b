/*
 * The hints the medical certificate screen shows: before scanning, while scanning, while the
 * picture is taken and while it is recognized.
 */
package io.gallero.sdk.ui.view.mc.configuration

data class MedicalCertificateUserGuidanceStrings(
    val startScanning: String,
    val scanning: String,
    val capturing: String,
    val processing: String,
)
