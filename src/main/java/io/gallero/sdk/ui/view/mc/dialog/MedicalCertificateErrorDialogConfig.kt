package io.gallero.sdk.ui.view.mc.dialog

import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.parcelize.Parcelize

/**
 * Configuration object for the [MedicalCertificateErrorDialog].
 *
 * @param dialogTitle The dialog title.
 * @param dialogMessage The dialog message to be presented to the user.
 * @param okButtonText The confirmation button text.
 * @param accentColor The accent color of the confirmation button.
 * @param isButtonFilled if true the confirmation button is filled
 * @param filledButtonTextColor The color for the confirmation button text when the button is filled.
 */
@Parcelize
data class MedicalCertificateErrorDialogConfig(
    var dialogTitle: String,
    var dialogMessage: String,
    var okButtonText: String,
    @ColorInt var accentColor: Int,
    var isButtonFilled: Boolean,
    @ColorInt var filledButtonTextColor: Int
) : Parcelable
