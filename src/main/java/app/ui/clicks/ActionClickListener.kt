/*
 * Wraps a click handler in one listener object: kind, fixed at construction, picks which static
 * helper receives the target, the argument and the clicked view. Target and argument are cast to
 * that helper's types only when a click arrives, so a mismatch throws then rather than at
 * construction.
 */
package app.ui.clicks

import android.app.Activity
import android.app.Dialog
import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.instabug.bug.invocation.invoker.ScreenRecordingFab
import com.instabug.chat.model.e
import com.instabug.chat.ui.chat.g_2
import com.instabug.library.screenshot.ExtraScreenshotHelper
import com.webengage.personalization.t

import delivery.borabora.data.model.PullingDialogActionModel
import delivery.borabora.databinding.AlertWindowDefaultBinding
import delivery.borabora.helpers.Helpers
import delivery.borabora.helpers.SnackBarHelpers

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialog
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import io.unico.internal.component17
import io.unico.internal.getABConfigForKey

import kotlin.jvm.internal.Ref

// Click listener that forwards the click, the target and one argument to a call chosen by `kind`.
class ActionClickListener(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val kind: Int,
) : View.OnClickListener {
    /**
     * Every branch passes the clicked view last, after target and arg; kinds outside 0 to 11,
     * negative ones included, go to the final branch.
     */
    override fun onClick(view: View) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> LicensePlateConfirmationDialog.b(
                target as LicensePlateConfirmationDialog,
                arg as LicensePlateScannerResult, view
            )
            1 -> Snackbar.a(
                target as Snackbar,
                arg as View.OnClickListener, view
            )
            2 -> ScreenRecordingFab.C(
                target as ScreenRecordingFab,
                arg as Activity, view
            )
            3 -> g_2.b(
                target as g_2,
                arg as e, view
            )
            4 -> ExtraScreenshotHelper.b(
                target as ExtraScreenshotHelper,
                arg as Activity, view
            )
            // Kind 5 takes the Dialog as target, while kinds 6 and 7 take it as arg, so the
            // dialog's position differs between these helpers.
            5 -> Helpers.dismissAndPostActionOnClick(
                target as Dialog,
                arg as PullingDialogActionModel, view
            )
            6 -> Helpers.runAndDismissOnClick(
                target as Runnable,
                arg as Dialog, view
            )
            7 -> Helpers.stopCounterAndDismissOnClick(
                target as AlertWindowDefaultBinding,
                arg as Dialog, view
            )
            // Kinds 1 and 8 both target a Snackbar, told apart by arg: another click listener for
            // 1, a Runnable for 8.
            8 -> SnackBarHelpers.dismissAndRun(
                target as Snackbar,
                arg as Runnable, view
            )
            // The target is a shared object box; changes made through it are visible to every
            // other holder.
            9 -> t.a(
                target as t,
                arg as Ref.ObjectRef<*>, view
            )
            // Two views reach the helper: arg, fixed at construction, and the view that was
            // clicked, which may differ.
            10 -> BarcodePolygonsView.a(
                target as BarcodePolygonsView,
                arg as View, view
            )
            11 -> BarcodeConfirmationDialog.c(
                target as BarcodeConfirmationDialog,
                arg as BarcodeScanningResult, view
            )
            else -> component17.M(
                target as component17,
                arg as getABConfigForKey, view
            )
        }
    }
}
