/*
 * Shows the barcodes from one scan in a dialog and reports the user's choice to the host activity,
 * which must implement BarcodeConfirmationDialogInterface. newInstance stores the configuration
 * and the scan result in the fragment arguments, and onCreateDialog reads them back to build the
 * text, the buttons and the colors. The retry button reports a rejection and the confirm button
 * reports a confirmation, and both then dismiss the dialog. The confirmed flag is shared with
 * onCancel so that a cancel after confirming does not also report a rejection.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.barcode.R

class BarcodeConfirmationDialog : DialogFragment() {

    /**
     * Only the confirm button sets this, and it is never reset, so onCancel skips the rejection
     * callback once the user has confirmed.
     */
    private var confirmed: Boolean = false

    companion object {

        /**
         * Both values go into the arguments Bundle so they survive fragment recreation;
         * onCreateDialog uses !! on each, so an instance built without this factory throws there.
         */
        internal fun newInstance(
            configuration: BarcodeConfirmationDialogConfiguration,
            result: BarcodeScanningResult
        ): BarcodeConfirmationDialog =
            BarcodeConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(CONFIGURATION, configuration)
                    putParcelable(BARCODE_RESULT, result)
                }
            }

        private const val BARCODE_RESULT = "BARCODE_RESULT"
        private const val CONFIGURATION = "CONFIGURATION"

    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a drawable resource, which gives
     * the flat confirm button touch feedback.
     */
    private fun addRipple(view: View) {
        val typedValue = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        view.setBackgroundResource(typedValue.resourceId)
    }

    /**
     * Runs on back press or an outside touch. The cast throws ClassCastException if the host
     * activity does not implement the interface.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!confirmed) {
            (activity as BarcodeConfirmationDialogInterface).onBarcodeRejected()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = LayoutInflater.from(context)
        val dialogLayout = R.layout.gallero_sdk_dialog_barcode_normal

        val layout = inflater.inflate(dialogLayout, null, false)

        val barcodeScanningResult: BarcodeScanningResult =
            arguments?.getParcelable<BarcodeScanningResult>(BARCODE_RESULT)!!

        val configuration: BarcodeConfirmationDialogConfiguration =
            arguments?.getParcelable<BarcodeConfirmationDialogConfiguration>(CONFIGURATION)!!

        // Items are separated by a blank line; with texts "A" and "B", CODE gives "A\n\nB", and
        // TYPE_AND_CODE puts each format's enum name and ": " before its text.
        val barcodeText = when(configuration.dialogTextFormat) {
            BarcodeDialogFormat.CODE -> {
               barcodeScanningResult.barcodeItems.joinToString(separator = "\n\n") {
                   it.text
               }
            }
            BarcodeDialogFormat.TYPE_AND_CODE -> {
               barcodeScanningResult.barcodeItems.joinToString(separator = "\n\n") {
                   buildString { append(it.barcodeFormat.name).append(": ").append(it.text) }
               }
            }
        }

        layout.findViewById<TextView>(R.id.gallero_sdk_view_barcode_text)!!.apply {
            text = barcodeText
        }

        layout.findViewById<Button>(R.id.gallero_sdk_view_barcode_retry_button)!!.apply {
            text = configuration.retryButtonTitle
            setOnClickListener {
                (activity as BarcodeConfirmationDialogInterface).onBarcodeRejected()
                // Dismissing is not cancelling, so onCancel does not run again and rejection is
                // reported only once.
                dismissAllowingStateLoss()
            }
        }

        layout.findViewById<Button>(R.id.gallero_sdk_view_barcode_confirm_button)!!.apply {
            text = configuration.confirmButtonTitle
            setOnClickListener {
                confirmed = true
                (activity as BarcodeConfirmationDialogInterface).onBarcodeConfirmed(barcodeScanningResult)
                dismissAllowingStateLoss()
            }
        }

        // With no accent color, both buttons keep the layout's look, and
        // filledConfirmButtonTextColor is ignored.
        configuration.buttonsAccentColor?.let { accentColor ->
            val confirmButton =
                layout.findViewById<Button>(R.id.gallero_sdk_view_barcode_confirm_button)!!
            val cancelButton =
                layout.findViewById<Button>(R.id.gallero_sdk_view_barcode_retry_button)!!

            // A filled button gets the accent color as its background tint, while a flat one gets
            // a ripple and accent-colored text.
            if (configuration.isConfirmButtonFilled) {
                confirmButton.backgroundTintList = ColorStateList.valueOf(accentColor)
                configuration.filledConfirmButtonTextColor?.let { confirmButton.setTextColor(it) }
            } else {
                addRipple(confirmButton)
                confirmButton.setTextColor(accentColor)
            }

            cancelButton.setTextColor(accentColor)
        }


        val builder = AlertDialog.Builder(layout.context)
        configuration.title?.let {
            // The title is a format pattern that receives the item count, so "%d found" with two
            // items becomes "2 found".
            val title = String.format(it, barcodeScanningResult.barcodeItems.size)
            builder.setTitle(title)
        }
        configuration.message?.let { builder.setMessage(it) }

        return builder
            .setView(layout)
            .create()
    }
}
