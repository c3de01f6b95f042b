/*
 * Dismissal helpers for SweetAlertDialog that print and swallow any exception rather than letting
 * it propagate.
 */
package com.github.talratra.sweetalertdialog

fun SweetAlertDialog.dismissIfShowing() {
  try {
    // Dismisses only a dialog that is showing.
    if (isShowing) {
      dismiss()
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }
}

fun SweetAlertDialog.dismissWithAnimation() {
  try {
    mCloseFromCancel = false
    rootView.startAnimation(mModalOutAnim)
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
