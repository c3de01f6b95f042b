/*
 * Builds alert dialogs that can appear over other apps and over the lock screen, and supplies
 * window types, flags and layout params for overlay windows. The three alert_window_default
 * methods follow one path: create a Dialog, pass it to setupDialogWindow for the overlay type and
 * lock-screen flags, inflate AlertWindowDefaultBinding into the window's content frame, fill the
 * title, message and buttons, then call show inside a try. The window type comes from
 * getTypeOverlayAlert, which depends on the API level and on whether overlay permission is
 * granted. The two SweetAlert methods reuse that library's layout and switch its frames on or off
 * instead.
 */
package delivery.borabora.helpers

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import app.briletia.core.extensions.isAtLeastApi26
import app.briletia.core.extensions.isAtLeastApi30
import app.briletia.core.extensions.isNotNullOrEmpty

import com.github.talratra.sweetalertdialog.R as SweetR
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.awaitUnit

import com.google.android.material.button.MaterialButton

import delivery.borabora.R
import delivery.borabora.broadcast.IOBusActions
import delivery.borabora.broadcast.IOBusReceiver
import delivery.borabora.common.extensions.bindIsGone
import delivery.borabora.common.types.PullingDialogActionType
import delivery.borabora.common.types.PullingDialogType
import delivery.borabora.data.model.PullingDialogActionModel
import delivery.borabora.data.model.PullingDialogModel
import delivery.borabora.data.source.remote.Headers
import delivery.borabora.databinding.AlertWindowDefaultBinding

import java.net.MalformedURLException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object Helpers {

    private const val TAG = "Helpers"

    /**
     * Applies the getTypeOverlayAlert window type, the flags, a translucent format, toast
     * animations and a null background to the dialog's window. It returns that window, or null if
     * the dialog has none or any step throws; a throw is reported. When it returns null, callers
     * get no content view and no binder, so the dialog is shown with none of its fields filled.
     */
    private fun setupDialogWindow(context: Context, dialog: Dialog): Window? {
        return try {
            val window: Window? = dialog.window
            val typeOverlay = getTypeOverlayAlert(context)
            window?.apply {

                // add a window type to the window
                setType(typeOverlay)
                addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
                //Setando o ícone da view
                setLogo(R.drawable.ic_icone_briletia_entregas)
                setFormat(PixelFormat.TRANSLUCENT)
                //Setando a animação da view
                setWindowAnimations(android.R.style.Animation_Toast)
            }
            // set background
            window?.setBackgroundDrawable(null)

            window
        } catch (e: Exception) {
            e.reportException("Error : Helpers.setupDialogWindow")
            null
        }
    }

    /**
     * Makes the button visible and labels it with the action name. A click always dismisses the
     * dialog first. Then, only when actionEvent is non-null, it POSTs to that URL with the default
     * headers. The response is discarded, and any failure, including a malformed URL, is reported
     * rather than shown to the user.
     */
    private fun setupPullingDialogActionButton(action: PullingDialogActionModel, dialog: Dialog, button: Button) {
        button.isVisible = true
        button.text = action.actionName
        button.setOnClickListener {
            dialog.dismiss()
            // Notifies the action's event URL in the background
            action.actionEvent?.let {
                // A new scope is made for each click and is not tied to the dialog, so the request
                // keeps running after the dialog has closed.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        Fuel.post(action.actionEvent!!)
                            .header(Headers.headersDefault)
                            .awaitUnit()
                    } catch (e: MalformedURLException) {
                        e.reportException("Error PullingDialogActionButton")
                    } catch (ex: Exception) {
                        ex.reportException("Error PullingDialogActionButton")
                    }
                }
            }
        }
    }

    /**
     * Does nothing when model is null. The back button can dismiss the dialog. When the model has
     * no actions, a default Close action is written into the caller's model object itself, so the
     * caller's model is changed.
     */
    fun showAlertWindowDefault(context: Context, model: PullingDialogModel?) {
        model?.let {
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.alert_window_default)
            dialog.setCancelable(true)
            val window: Window? = setupDialogWindow(context, dialog)


            // For example, if actions is null or empty, it becomes a single Info action labelled
            // action_close with no event. That action ends up on btnDefault, and clicking it only
            // dismisses the dialog.
            if (it.actions.isNullOrEmpty()) {
                it.actions = listOf(
                    PullingDialogActionModel(
                        context.getString(R.string.action_close),
                        null,
                        actionButtonType = PullingDialogActionType.Info
                    )
                )
            }


            // Both the content frame and the binder are null when setupDialogWindow returned null.
            // Passing true attaches the inflated binding to the content frame.
            val view = window?.decorView?.findViewById<ViewGroup>(android.R.id.content)

            val binder = view?.let { viewGroup ->
                AlertWindowDefaultBinding.inflate(window.layoutInflater, viewGroup, true)
            }

            binder?.apply {
                tvTitle.bindIsGone(it.title)
                tvTitle.text = it.title ?: ""
                tvContent.bindIsGone(it.message)
                tvContent.text = it.message

                // Only these three types map to an icon. Any other value, including null, hides
                // the image.
                val icon = when (it.dialogType) {
                    PullingDialogType.Info -> R.drawable.ic_info
                    PullingDialogType.Warning -> R.drawable.ic_warning
                    PullingDialogType.Error -> R.drawable.ic_error
                    else -> null
                }

                if (icon != null) {
                    customImage.setImageResource(icon)
                    customImage.visibility = View.VISIBLE
                } else {
                    customImage.visibility = View.GONE
                }

                // All three buttons start hidden so that only buttons with a matching action
                // appear. For example, actions [Success, Cancel] show btnConfirm and btnCancel and
                // leave btnDefault hidden.
                btnDefault.isVisible = false
                btnConfirm.isVisible = false
                btnCancel.isVisible = false

                // If two actions share a type, they go to the same button, and the later one's
                // label and listener replace the earlier one's. Action types not listed here get
                // no button.
                it.actions?.forEach { action ->
                    when (action.actionButtonType) {
                        PullingDialogActionType.Info -> setupPullingDialogActionButton(action, dialog, btnDefault)
                        PullingDialogActionType.Cancel -> setupPullingDialogActionButton(action, dialog, btnCancel)
                        PullingDialogActionType.Success -> setupPullingDialogActionButton(action, dialog, btnConfirm)
                        else -> Unit
                    }
                }
            }

            // Adding a window of an overlay or system-alert type can throw, for example when it is
            // not permitted. Any failure is only printed, and the dialog does not appear.
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the same setup and the same null-model check as showAlertWindowDefault. The icon is
     * always hidden, and Confirm and Cancel are fixed buttons rather than built from the model's
     * actions. A counter view is started whose lambda sends the two service-stop broadcasts and
     * closes the dialog.
     */
    fun showAlertWindowTimer(context: Context, model: PullingDialogModel?) {
        model?.let {
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.alert_window_default)
            dialog.setCancelable(true)
            val window: Window? = setupDialogWindow(context, dialog)

            // The model's actions are filled in the same way as before, but the buttons below are
            // fixed and never read them.
            if (it.actions.isNullOrEmpty()) {
                it.actions = listOf(
                    PullingDialogActionModel(
                        context.getString(R.string.action_close),
                        null,
                        actionButtonType = PullingDialogActionType.Info
                    )
                )
            }

            val view = window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
            val binder = view?.let { viewGroup ->
                AlertWindowDefaultBinding.inflate(window.layoutInflater, viewGroup, true)
            }

            binder?.apply {
                tvTitle.bindIsGone(it.title)
                tvTitle.text = it.title ?: ""
                tvContent.bindIsGone(it.message)
                tvContent.text = it.message


                customImage.isVisible = false
                btnDefault.isVisible = false
                btnConfirm.isVisible = false
                btnCancel.isVisible = false

                viewCounter.isVisible = true
                viewCounter.start(20000L, false) {
                    // The application context is used for these broadcasts, so they do not depend
                    // on the dialog's own context.
                    IOBusReceiver.sendBroadcast(
                        context.applicationContext,
                        IOBusActions.LOCATION_SERVICE_STOP.action
                    )
                    IOBusReceiver.sendBroadcast(
                        context.applicationContext,
                        IOBusActions.HUB_SERVICE_STOP.action
                    )
                    dialog.dismiss()
                }
                btnConfirm.isVisible = true
                // Stops the counter and closes the dialog without sending any broadcast.
                btnConfirm.setOnClickListener {
                    viewCounter.stop()
                    dialog.dismiss()
                }

                btnCancel.isVisible = true
                // Does the same work as the counter's lambda right away: stops the counter, sends
                // LOCATION_SERVICE_STOP then HUB_SERVICE_STOP, and dismisses.
                btnCancel.setOnClickListener {
                    viewCounter.stop()
                    IOBusReceiver.sendBroadcast(
                        context.applicationContext,
                        IOBusActions.LOCATION_SERVICE_STOP.action
                    )
                    IOBusReceiver.sendBroadcast(
                        context.applicationContext,
                        IOBusActions.HUB_SERVICE_STOP.action
                    )
                    dialog.dismiss()
                }
            }

            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns a new instance on each read, so a caller can change it without affecting others. The
     * window is full screen, of application type, laid out in screen and has a transparent format.
     */
    val layoutParamsProgressBar: WindowManager.LayoutParams
        get() = WindowManager.LayoutParams(

            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSPARENT
        )

    /**
     * The back button cannot dismiss this dialog, and only the confirm button is set up. A click
     * dismisses the dialog and calls actionOk.
     */
    fun showAlertWindow(
        context: Context,
        title: String,
        message: String?,
        actionOk: () -> Unit,
    ) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.alert_window_default)
        dialog.setCancelable(false)
        val window: Window? = setupDialogWindow(context, dialog)
        val view = window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
        val binder = view?.let { viewGroup ->
            AlertWindowDefaultBinding.inflate(window.layoutInflater, viewGroup, true)
        }

        binder?.apply {
            tvTitle.isVisible = true
            tvTitle.text = title
            // A null or empty message hides the content view and sets its text to an empty string.
            tvContent.isVisible = message.isNotNullOrEmpty()
            tvContent.text = if (message.isNotNullOrEmpty()) message else ""

            btnConfirm.isVisible = true
            btnConfirm.text = context.getString(R.string.action_ok)
            btnConfirm.setOnClickListener(ClickDispatcher({ dialog.dismiss(); actionOk() }, 0))
        }

        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            // If show fails, actionOk is called directly, so the caller continues as though the
            // user had pressed OK.
            actionOk()
        }
    }

    /** The confirm click of [showAlertWindow] (ClickDispatcher kind 0): calls the action it is given, which dismisses the dialog and calls actionOk. */
    @JvmStatic
    fun runActionOnClick(actionOk: () -> Unit, view: View) {
        actionOk()
    }

    fun getTypeOverlay(context: Context): Int {
        // Reads the permission state through PermissionHelpers using the application context, then
        // applies the rule in the overload below.
        return getTypeOverlay(PermissionHelpers.isOverlayGranted(context.applicationContext))
    }

    fun getTypeOverlay(isOverlayGranted: Boolean? = null): Int {
        // The overlay type is chosen only on API 26 or higher and only when the permission is
        // exactly true. A null or false value falls back. For example, API 25 with the permission
        // true still gives TYPE_APPLICATION.
        return if (isAtLeastApi26() && isOverlayGranted == true) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_APPLICATION
        }
    }

    fun getTypeOverlayAlert(context: Context): Int {
        return getTypeOverlayAlert(PermissionHelpers.isOverlayGranted(context.applicationContext))
    }

    /**
     * Follows the same rule as getTypeOverlay, except that the fallback is TYPE_SYSTEM_ALERT.
     * setupDialogWindow uses this version.
     */
    fun getTypeOverlayAlert(isOverlayGranted: Boolean? = null): Int {
        return if (isAtLeastApi26() && isOverlayGranted == true) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
    }

    /**
     * Recomputed on each read. The combined flags keep the window from taking focus, let it lay
     * out beyond screen limits, and show it over the lock screen with the screen turned on and
     * kept on.
     */
    val flagsLayoutParams: Int
        get() {
            return WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        }


    /**
     * Builds a full-screen, opaque, centred window of getTypeOverlay type. Without the permission
     * it is therefore a TYPE_APPLICATION window.
     */
    fun getLayoutParamsPopupOverlay(isOverlayGranted: Boolean? = null): WindowManager.LayoutParams {
        val typeOverlay = getTypeOverlay(isOverlayGranted)

        return WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            typeOverlay,
            flagsLayoutParams,
            PixelFormat.OPAQUE
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

            // Setting fitInsetsTypes to 0 on API 30 and higher stops the window from being inset
            // for system bars, so it covers the whole screen.
            if (isAtLeastApi30()) {
                fitInsetsTypes = 0
            }
            windowAnimations = android.R.style.Animation_Toast
        }
    }

    /**
     * Uses the SweetAlert layout with only the error frame shown. Title, content and buttons are
     * not set here and keep the layout's defaults. The dialog can be closed with back or by
     * touching outside it. It is not passed to setupDialogWindow, so it is an ordinary dialog of
     * the given context.
     */
    fun showGeneralError(context: Context) {
        try {
            val dialog = Dialog(context, SweetR.style.SweetAlert_Dialog)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(SweetR.layout.sweet_alert_dialog)

            dialog.findViewById<View>(SweetR.id.errorFrame)!!.isVisible = true
            dialog.findViewById<View>(SweetR.id.successFrame)!!.isVisible = false
            dialog.findViewById<View>(SweetR.id.warningFrame)!!.isVisible = false
            dialog.findViewById<View>(SweetR.id.progressDialog)!!.isVisible = false
            dialog.findViewById<View>(SweetR.id.customView)!!.isVisible = false

            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CutPasteId")
    fun showAlertWindowError(context: Context, title: String, message: String, action: Runnable? = null) {
        try {
            val dialog = Dialog(context, SweetR.style.SweetAlert_Dialog)

            dialog.setContentView(SweetR.layout.sweet_alert_dialog)
            dialog.setCancelable(false)

            dialog.findViewById<View>(SweetR.id.errorFrame)!!.isVisible = true
            dialog.findViewById<View>(SweetR.id.successFrame)!!.isVisible = false
            dialog.findViewById<View>(SweetR.id.warningFrame)!!.isVisible = false
            dialog.findViewById<View>(SweetR.id.progressDialog)!!.isVisible = false
            dialog.findViewById<View>(SweetR.id.customView)!!.isVisible = false
            dialog.findViewById<View>(SweetR.id.tvTitle)!!.isVisible = true
            dialog.findViewById<AppCompatTextView>(SweetR.id.tvTitle)!!.text = title

            dialog.findViewById<View>(SweetR.id.tvContent)!!.isVisible = true
            dialog.findViewById<AppCompatTextView>(SweetR.id.tvContent)!!.text = message


            dialog.findViewById<View>(SweetR.id.btnConfirm)!!.isVisible = true
            dialog.findViewById<MaterialButton>(SweetR.id.btnConfirm)!!.text = context.getString(R.string.action_ok)
            dialog.findViewById<MaterialButton>(SweetR.id.btnConfirm)!!.setOnClickListener {
                action?.run()
                dialog.dismiss()
            }

            // The window type and flags must be set before show, because they take effect when the
            // window is added. The return value is not needed, since the views were already found
            // through the dialog.
            setupDialogWindow(context, dialog)


            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
