/*
 * Lets callers register several show, pre-show and dismiss callbacks, keeping them in the dialog's
 * lists and running them in insertion order from one platform listener.
 */
@file:JvmName("DialogCallbackExtKt")

package com.github.talratra.sweetalertdialog.callbacks

import android.content.DialogInterface
import com.github.talratra.sweetalertdialog.SweetAlertDialog

fun List<(SweetAlertDialog) -> Unit>.invokeAll(dialog: SweetAlertDialog) {
    forEach { it(dialog) }
}

fun SweetAlertDialog.onDismiss(
    callback: (SweetAlertDialog) -> Unit,
): SweetAlertDialog = apply {
    dismissListeners.add(callback)
    setOnDismissListener { runDismissListeners(this, it) }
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

    setOnShowListener { runShowListeners(this, it) }
}

/** The platform dismiss listener: runs every registered dismiss callback. */
fun runDismissListeners(dialog: SweetAlertDialog, di: DialogInterface) = dialog.dismissListeners.invokeAll(dialog)

/** The platform show listener: runs every registered show callback. */
fun runShowListeners(dialog: SweetAlertDialog, di: DialogInterface) = dialog.showListeners.invokeAll(dialog)

fun SweetAlertDialog.onPreShow(
    callback: (SweetAlertDialog) -> Unit,
): SweetAlertDialog = apply {
    preShowListeners.add(callback)
}
