/*
 * Holds the dialog's texts, accent color and button style as a Parcelable so it can travel in
 * fragment arguments.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

import android.os.Parcelable

import androidx.annotation.ColorInt

import kotlinx.parcelize.Parcelize

@Parcelize
data class LicensePlateDialogConfig(
    var dialogTitle: String,
    var dialogMessage: String,
    var confirmButtonText: String,
    var retryButtonText: String,
    @ColorInt var accentColor: Int,
    var isButtonFilled: Boolean,
    @ColorInt var filledButtonTextColor: Int
) : Parcelable
