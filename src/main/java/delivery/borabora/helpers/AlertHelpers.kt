/*
 * Builds and shows SweetAlertDialog popups whose title, message, button labels and image come from
 * an AlertContentEnum entry. There are two styles: a single-action dialog with a custom image, and
 * a dropdown selection. Each show function calls the matching get function, which configures
 * either a passed-in dialog or a new one, and then shows the dialog only if it is not already
 * visible. The single-action getters add button setup on top of a private base builder. With a
 * listener object, only the confirm listener is set; with lambdas, each button is hidden when the
 * enum has no label for it.
 */
package delivery.borabora.helpers

import android.content.Context
import com.github.talratra.sweetalertdialog.SweetAlertDialog
import com.github.talratra.sweetalertdialog.SweetAlertType
import com.github.talratra.sweetalertdialog.interfaces.ISelectableItem
import delivery.borabora.common.types.AlertContentEnum

object AlertHelpers {

    // TYPE: CUSTOM_IMAGE_TYPE
    fun showDialogAcaoUnica(
        context: Context,
        oldDialog: SweetAlertDialog? = null,
        popupEnum: AlertContentEnum,
        isCanceledOnTouchOutside: Boolean = true,
        confirmAction: SweetAlertDialog.OnSweetListener
    ): SweetAlertDialog {
        val dialogAcaoUnica = getDialogAcaoUnica(context, oldDialog, popupEnum, confirmAction)
        // A reused oldDialog may already be on screen, so show is called only when it is hidden.
        if (!dialogAcaoUnica.isShowing) {
            dialogAcaoUnica.show()
        }
        // This is applied on every call, so a reused dialog picks up the new value even when it
        // was already showing.
        dialogAcaoUnica.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        return dialogAcaoUnica
    }

    // TYPE: CUSTOM_IMAGE_TYPE
    fun showDialogAcaoUnica(
        context: Context,
        oldDialog: SweetAlertDialog? = null,
        popupEnum: AlertContentEnum,
        isCanceledOnTouchOutside: Boolean = true,
        confirmAction: SweetAlertDialog.() -> Unit = {},
        cancelAction: SweetAlertDialog.() -> Unit = {}
    ): SweetAlertDialog {
        // Same show-once rule as the listener overload above.
        val dialogAcaoUnica = getDialogAcaoUnica(context, oldDialog, popupEnum, confirmAction, cancelAction)
        if (!dialogAcaoUnica.isShowing) {
            dialogAcaoUnica.show()
        }
        dialogAcaoUnica.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        return dialogAcaoUnica
    }

    // TYPE: CUSTOM_IMAGE_TYPE
    fun getDialogAcaoUnica(
        context: Context,
        oldDialog: SweetAlertDialog? = null,
        popupEnum: AlertContentEnum,
        confirmAction: SweetAlertDialog.OnSweetListener
    ): SweetAlertDialog {
        // Only the confirm listener is attached. Button visibility stays as the base builder and
        // any reused dialog left it.
        val dialogAcaoUnica = getDialogAcaoUnica(context, oldDialog, popupEnum)
        dialogAcaoUnica.setConfirmClickListener(confirmAction)
        return dialogAcaoUnica
    }

    // TYPE: CUSTOM_IMAGE_TYPE
    fun getDialogAcaoUnica(
        context: Context,
        oldDialog: SweetAlertDialog? = null,
        popupEnum: AlertContentEnum,
        confirmAction: SweetAlertDialog.() -> Unit = {},
        cancelAction: SweetAlertDialog.() -> Unit = {}
    ): SweetAlertDialog {
        val dialogAcaoUnica = getDialogAcaoUnica(context, oldDialog, popupEnum)
        // The confirm button is hidden when the enum has no positive label, overriding the
        // showConfirmButton(true) set in the base builder.
        if (popupEnum.stringResIdBtnPositive != null) {
            dialogAcaoUnica.confirmButton(confirmAction)
        } else {
            dialogAcaoUnica.showConfirmButton(false)
        }

        // The cancel button is shown only when the enum gives a negative label, and that label is
        // applied as its text.
        if (popupEnum.stringResIdBtnNegative != null) {
            dialogAcaoUnica.setCancelText(popupEnum.stringResIdBtnNegative)
            dialogAcaoUnica.cancelButton(cancelAction)
        } else {
            dialogAcaoUnica.showCancelButton(false)
        }
        return dialogAcaoUnica
    }

    private fun getDialogAcaoUnica(
        context: Context,
        oldDialog: SweetAlertDialog? = null,
        popupEnum: AlertContentEnum
    ) : SweetAlertDialog {
        val dialogAcaoUnica: SweetAlertDialog
        // A passed-in dialog is switched to the custom-image type and reconfigured in place rather
        // than replaced, so callers can reuse one instance across popups.
        if (oldDialog != null) {
            dialogAcaoUnica = oldDialog
            dialogAcaoUnica.setAlertType(SweetAlertType.CUSTOM_IMAGE_TYPE)
        } else {
            dialogAcaoUnica = SweetAlertDialog(context, SweetAlertType.CUSTOM_IMAGE_TYPE)
        }

        val drawableResId = popupEnum.drawableResId
        // Without a drawable, setCustomImage is not called, so a reused dialog keeps whatever
        // image it already had.
        if (drawableResId != null) {
            dialogAcaoUnica.setCustomImage(drawableResId)
        }
        dialogAcaoUnica.setTitleText(popupEnum.stringResIdTitle)
        // The confirm button starts out visible; the lambda getter may hide it afterwards.
        dialogAcaoUnica.showConfirmButton(true)
        dialogAcaoUnica.setContentText(popupEnum.stringResIdMessage)
        dialogAcaoUnica.setConfirmText(popupEnum.stringResIdBtnPositive)
        // These flags are set last, so every dialog from this builder ends with the same values
        // whatever its earlier state.
        dialogAcaoUnica.setCancelableAndCloseButton(false, false)
        return dialogAcaoUnica
    }

    // TYPE: SELECT_DROPDOWN_TYPE
    fun showDialogDropDown(
        context: Context,
        popupEnum: AlertContentEnum,
        dropDownList: List<ISelectableItem>,
        positiveAction: (SweetAlertDialog) -> Unit,
        negativeAction: (SweetAlertDialog) -> Unit,
        dropDownClickListener: (ISelectableItem) -> Unit = {}
    ): SweetAlertDialog {
        // Passing null for oldDialog means this always builds a new dialog.
        val dialog = getDialogDropDown(context,
            null,
            popupEnum,
            dropDownList,
            positiveAction,
            negativeAction,
            dropDownClickListener)
        if (!dialog.isShowing) {
            dialog.show()
        }
        return dialog
    }

    // TYPE: SELECT_DROPDOWN_TYPE
    fun getDialogDropDown(
        context: Context,
        oldDialog: SweetAlertDialog? = null,
        popupEnum: AlertContentEnum,
        dropDownList: List<ISelectableItem>,
        positiveAction: (SweetAlertDialog) -> Unit,
        negativeAction: (SweetAlertDialog) -> Unit,
        dropDownClickListener: (ISelectableItem) -> Unit = {}
    ): SweetAlertDialog {
        val dialogAcaoUnica: SweetAlertDialog
        if (oldDialog != null) {
            dialogAcaoUnica = oldDialog
            dialogAcaoUnica.setAlertType(SweetAlertType.SELECT_DROPDOWN_TYPE)
        } else {
            dialogAcaoUnica = SweetAlertDialog(context, SweetAlertType.SELECT_DROPDOWN_TYPE)
        }

        // This getter does not use the private base builder, so no image is set here.
        dialogAcaoUnica.setTitleText(popupEnum.stringResIdTitle)
        dialogAcaoUnica.setContentText(popupEnum.stringResIdMessage)
        dialogAcaoUnica.setConfirmText(popupEnum.stringResIdBtnPositive)
        dialogAcaoUnica.confirmButton(positiveAction)
        dialogAcaoUnica.setDropDownList(dropDownList)
        dialogAcaoUnica.showConfirmButton(true)
        // Both buttons are always shown here, whatever labels the enum provides.
        dialogAcaoUnica.showCancelButton(true)
        dialogAcaoUnica.setCancelText(popupEnum.stringResIdBtnNegative)
        dialogAcaoUnica.cancelButton(negativeAction)
        dialogAcaoUnica.setCancelableAndCloseButton(false, false)
        // By default, selecting an item does nothing beyond what the dialog itself does.
        dialogAcaoUnica.setDropDownItemClickListener(dropDownClickListener)
        return dialogAcaoUnica
    }
}
