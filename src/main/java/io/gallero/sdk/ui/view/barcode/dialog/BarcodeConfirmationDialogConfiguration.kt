package io.gallero.sdk.ui.view.barcode.dialog

import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Data class that contains configuration for [BarcodeConfirmationDialog].
 */
@Parcelize
data class BarcodeConfirmationDialogConfiguration(
    /**
     * determines whether the barcode dialog should be shown when a barcode is detected
     */
    var resultWithConfirmationEnabled: Boolean,

    /**
     * the title of the barcode dialog
     */
    var title: String? = null,

    /**
     * the message of the barcode dialog
     */
    var message: String? = null,

    /**
     * the title of the barcode dialog's "confirmation" button
     */
    var confirmButtonTitle: String? = null,

    /**
     * the title of the barcode dialogs "retry" button
     */
    var retryButtonTitle: String? = null,

    /**
     * the color for buttons tinting
     */
    @ColorInt
    var buttonsAccentColor: Int? = null,

    /**
     * if set to true, the confirm button in the barcode rejection dialog is filled with the specified accent color,
     * otherwise it is shown flat.
     */
    var isConfirmButtonFilled: Boolean = false,

    /**
     *  if confirm button is filled, a custom text color for the confirm button in the barcode rejection dialog
     */
    @ColorInt
    var filledConfirmButtonTextColor: Int? = null,

    /**
     * determines how barcode values are shown in confirmation dialog
     */
    var dialogTextFormat: BarcodeDialogFormat = BarcodeDialogFormat.TYPE_AND_CODE

) : Parcelable, Serializable
