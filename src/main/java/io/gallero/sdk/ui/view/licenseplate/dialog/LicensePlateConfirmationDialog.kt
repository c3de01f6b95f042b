/*
 * Shows a confirmation dialog for a scanned license plate. newInstance stores the scan result and
 * a LicensePlateDialogConfig in the fragment arguments, and onCreateDialog reads both back to fill
 * the country and plate views, style the buttons and wrap the layout in an AlertDialog. Confirm
 * and retry report to the hosting activity, which must implement
 * LicensePlateConfirmationDialogInterface or the cast throws, and then dismiss. The confirmed flag
 * keeps onCancel from also reporting a rejection once the plate was confirmed.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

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

import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

internal class LicensePlateConfirmationDialog : DialogFragment() {
    /**
     * Set before the confirm callback runs, so a cancel arriving afterwards is not reported as a
     * rejection.
     */
    private var confirmed = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.gallero_sdk_dialog_license_plate_normal, null, false)
        // Both values are force-unwrapped, so the fragment must be built through newInstance or
        // this throws a NullPointerException.
        val licensePlate = arguments?.getParcelable<LicensePlateScannerResult>(LICENSE_PLATE_RESULT)!!
        val config: LicensePlateDialogConfig = arguments?.getParcelable(CONFIGURATION)!!

        view.findViewById<TextView>(R.id.gallero_sdk_view_license_plate_country)!!.text = licensePlate.countryCode
        view.findViewById<TextView>(R.id.gallero_sdk_view_license_plate_text)!!.text = licensePlate.licensePlate

        val retryButton = view.findViewById<Button>(R.id.gallero_sdk_view_license_plate_retry_button)!!
        retryButton.text = config.retryButtonText
        retryButton.setOnClickListener {
            (activity as LicensePlateConfirmationDialogInterface).onLicensePlateRejected()
            // Allowing state loss keeps dismissal from throwing when the host's state is already
            // saved.
            dismissAllowingStateLoss()
        }

        val confirmButton = view.findViewById<Button>(R.id.gallero_sdk_view_license_plate_confirm_button)!!
        confirmButton.text = config.confirmButtonText
        confirmButton.setOnClickListener {
            // Flag first, so onCancel sees it even if dismissal triggers a cancel.
            confirmed = true
            (activity as LicensePlateConfirmationDialogInterface).onLicensePlateConfirmed(licensePlate)
            dismissAllowingStateLoss()
        }

        // Filled style tints the confirm background with the accent color and uses
        // filledButtonTextColor; otherwise the button keeps a plain ripple and uses accent-colored
        // text.
        if (config.isButtonFilled) {
            confirmButton.backgroundTintList = ColorStateList.valueOf(config.accentColor)
            confirmButton.setTextColor(config.filledButtonTextColor)
        } else {
            confirmButton.addRipple()
            confirmButton.setTextColor(config.accentColor)
        }

        retryButton.setTextColor(config.accentColor)

        return AlertDialog.Builder(view.context)
            .setTitle(config.dialogTitle)
            .setMessage(config.dialogMessage)
            .setView(view)
            .create()
    }

    /**
     * Replaces the background with the theme's selectableItemBackground, giving touch feedback
     * without a fill.
     */
    private fun View.addRipple() {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        setBackgroundResource(typedValue.resourceId)
    }

    /**
     * A back press or outside tap counts as a rejection, like retry, unless confirm already ran.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!confirmed) {
            (activity as LicensePlateConfirmationDialogInterface).onLicensePlateRejected()
        }
    }

    companion object {

        private const val CONFIGURATION = "CONFIGURATION"
        private const val LICENSE_PLATE_RESULT = "LICENSE_PLATE_RESULT"

        internal fun newInstance(
            configuration: LicensePlateDialogConfig,
            result: LicensePlateScannerResult
        ): LicensePlateConfirmationDialog {
            // Passing data as arguments lets the system recreate the fragment with the same plate
            // and configuration.
            val bundle = Bundle()
            bundle.putParcelable(CONFIGURATION, configuration)
            bundle.putParcelable(LICENSE_PLATE_RESULT, result)

            val dialog = LicensePlateConfirmationDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

}
