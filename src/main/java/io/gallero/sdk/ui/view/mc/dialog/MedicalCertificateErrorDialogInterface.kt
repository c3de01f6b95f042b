/*
 * What the medical certificate error dialog tells its activity.
 */
package io.gallero.sdk.ui.view.mc.dialog

interface MedicalCertificateErrorDialogInterface {
    fun onRetry()
}
