/*
 * Shows an error dialog built from a parcelable configuration stored in the fragment arguments,
 * and asks the host activity to retry when the user taps the button or cancels. newInstance must
 * create the dialog so that onCreateDialog finds its configuration. The confirmed flag links the
 * click handler to onCancel.
 */
package io.gallero.sdk.ui.view.mc.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.gallero.sdk.ui.mc.R

/**
 * This dialog shows an error message to the user and asks the host activity to retry
 * when it is confirmed or cancelled.
 */
class MedicalCertificateErrorDialog : DialogFragment() {

    /**
     * Set by the button click so that a later cancel does not call onRetry a second time.
     */
    private var confirmed: Boolean = false

    /**
     * Resolves the theme's selectableItemBackground attribute to a resource id and uses it as the
     * background, giving the unfilled button touch feedback.
     */
    private fun addRipple(view: View) {
        TypedValue().apply {
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
        }.run { view.setBackgroundResource(resourceId) }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // The cast throws if the host activity does not implement
        // MedicalCertificateErrorDialogInterface.
        if (!confirmed) {
            (activity as MedicalCertificateErrorDialogInterface).onRetry()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.gallero_sdk_dialog_mc, null, false)
        // The !! throws if the arguments lack the configuration, for example when newInstance was
        // bypassed.
        val config =
            arguments?.getParcelable<MedicalCertificateErrorDialogConfig>(CONFIGURATION)!!
        val confirmButton =
            (dialogView.findViewById<View>(R.id.gallero_sdk_view_mc_confirm_button) as Button).apply {
                text = config.okButtonText
                setOnClickListener {
                    confirmed = true
                    (activity as MedicalCertificateErrorDialogInterface).onRetry()
                    dismissAllowingStateLoss()
                }
                // A filled button gets an accent-tinted background and filledButtonTextColor text;
                // otherwise only the text uses the accent color.
                if (config.isButtonFilled) {
                    backgroundTintList = ColorStateList.valueOf(config.accentColor)
                    setTextColor(config.filledButtonTextColor)
                } else {
                    addRipple(this)
                    setTextColor(config.accentColor)
                }
            }

        return AlertDialog.Builder(dialogView.context)
            .setTitle(config.dialogTitle)
            .setMessage(config.dialogMessage)
            .setView(dialogView)
            .create()
    }

    companion object {

        private const val CONFIGURATION = "CONFIGURATION"

        private const val LICENSE_PLATE_RESULT = "LICENSE_PLATE_RESULT"

        internal fun newInstance(
            configuration: MedicalCertificateErrorDialogConfig
        ) = MedicalCertificateErrorDialog().apply {
            arguments = Bundle().apply {
                putParcelable(CONFIGURATION, configuration)
            }
        }
    }
}
