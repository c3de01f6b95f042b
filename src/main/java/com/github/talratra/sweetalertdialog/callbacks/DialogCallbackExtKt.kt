/*
 * Lets callers register several show, pre-show and dismiss callbacks, keeping them in the dialog's
 * lists and running them in insertion order from one platform listener.
 */
package com.github.talratra.sweetalertdialog.callbacks

import com.github.talratra.sweetalertdialog.SweetAlertDialog

fun List<(SweetAlertDialog) -> Unit>.invokeAll(dialog: SweetAlertDialog) {
    forEach { it(dialog) }
}

fun SweetAlertDialog.onDismiss(
    callback: (SweetAlertDialog) -> Unit,
): SweetAlertDialog = apply {
    dismissListeners.add(callback)
    setOnDismissListener { dismissListeners.invokeAll(this) }
}

fun SweetAlertDialog.onShow(
    callback: (SweetAlertDialog) -> Unit,
): SweetAlertDialog = apply {
    showListeners.add(callback)

    // If the dialog is already showing, every registered show callback runs at once, not only the
    // new one.
    if (isShowing) {
        showListeners.invokeAll(this)
    }

    setOnShowListener { showListeners.invokeAll(this) }
}

fun SweetAlertDialog.onPreShow(
    callback: (SweetAlertDialog) -> Unit,
): SweetAlertDialog = apply {
    preShowListeners.add(callback)
}
