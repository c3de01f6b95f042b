/*
 * Builds and shows platform AlertDialogs with the AppCompat light dialog theme, in two families.
 * showMaterialDialog puts the title, message, optional custom view and up to three buttons on a
 * builder. It routes each caller listener through a private invoke helper that tolerates null,
 * attaches an optional key listener, shows the dialog and returns it, or returns null if anything
 * throws. showMessage inflates a layout that has its own title and message TextViews and defaults
 * the positive label to the platform OK string. It colors the positive and negative buttons black
 * once the dialog is shown. exitAppWithErrorMessage uses the short showMessage overload so that
 * dismissing the dialog ends the process.
 */
package delivery.borabora.helpers

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.R
import kotlin.system.exitProcess

/**
 * Utility object for message dialogs.
 *
 * Provides helper functions to show various types of dialogs and handle their button click events.
 */
object MessageDialogUtils {

    /**
     * Invokes the listener for the neutral button.
     * @param onNeutral The listener can be null.
     * @param di The DialogInterface can not be null.
     * @param which The id of the button being clicked.
     */
    @JvmStatic
    fun invokeNeutralButtonListener(
        onNeutral: ((di: DialogInterface, which: Int) -> Unit)?,
        di: DialogInterface,
        which: Int
    ) {
        // The safe call turns a missing listener into a no-op, so a click with no listener only
        // closes the dialog.
        onNeutral?.invoke(di, which)
    }

    /**
     * Colors the positive and negative buttons of the dialog.
     * @param dialog The dialog can not be null.
     * @param di The DialogInterface can not be null.
     */
    @JvmStatic
    fun colorDialogButtons(dialog: AlertDialog, di: DialogInterface) {
        // getButton returns views only once the dialog's content exists, so showMessage calls this
        // from its OnShowListener and not before show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }

    /**
     * Invokes the listener for the negative button.
     * @param onNegative The listener can be null.
     * @param di The DialogInterface can not be null.
     * @param which The id of the button being clicked.
     */
    @JvmStatic
    fun invokeNegativeButtonListener(
        onNegative: ((DialogInterface, Int) -> Unit)?,
        di: DialogInterface,
        which: Int
    ) {
        onNegative?.invoke(di, which)
    }

    /**
     * Invokes the listener for the positive button.
     * @param onPositive The listener can be null.
     * @param di The DialogInterface can not be null.
     * @param which The id of the button being clicked.
     */
    @JvmStatic
    fun invokePositiveButtonListener(
        onPositive: ((DialogInterface, Int) -> Unit)?,
        di: DialogInterface,
        which: Int
    ) {
        onPositive?.invoke(di, which)
    }

    /**
     * Shows an error dialog and exits the application on dismiss.
     * @param context The Context cannot be null.
     * @param titleText The title cannot be null.
     * @param messageText The description cannot be null.
     */
    fun exitAppWithErrorMessage(context: Context, titleText: String, messageText: String) {
        // The OnDismissListener fires on every dismissal, whether from the OK button or a cancel,
        // and exitProcess(0) then ends the whole process with status 0, not just the current
        // screen.
        showMessage(
            context,
            titleText,
            messageText,
            DialogInterface.OnDismissListener(::exitAppOnDismiss)
        )
    }

    @JvmStatic
    fun exitAppOnDismiss(di: DialogInterface) {
        exitProcess(0)
    }

    /**
     * Displays an Alert Dialog with the provided parameters.
     *
     * @param context The context in which the dialog is displayed.
     * @param title The title of the dialog.
     * @param message The message content of the dialog.
     * @param textBtnPositive The text for the positive button.
     * @param textBtnNegative The optional text for the negative button. Default is `null`.
     * @param textBtnNeutral The optional text for the neutral button. Default is `null`.
     * @param canCancelable Specifies whether the dialog is cancelable. Default is `true`.
     * @param positionGravity A gravity value; it is not applied to the dialog. Default is [Gravity.CENTER].
     * @param listenerPositive The listener for the positive button click. Default is `null`.
     * @param listenerNegative The listener for the negative button click. Default is `null`.
     * @param listenerNeutral The listener for the neutral button click. Default is `null`.
     * @param listenerKeyCancel The listener for handling key cancel events. Default is `null`.
     * @param view An optional view to be displayed in the dialog. Default is `null`.
     * @return The created `AlertDialog` or `null` if an error occurs.
     */
    fun showMaterialDialog(
        context: Context,
        title: String,
        message: String,
        textBtnPositive: String,
        textBtnNegative: String? = null,
        textBtnNeutral: String? = null,
        canCancelable: Boolean = true,
        positionGravity: Int = Gravity.CENTER,
        listenerPositive: ((DialogInterface, Int) -> Unit)? = null,
        listenerNegative: ((DialogInterface, Int) -> Unit)? = null,
        listenerNeutral: ((DialogInterface, Int) -> Unit)? = null,
        listenerKeyCancel: ((DialogInterface, Int, KeyEvent) -> Boolean)? = null,
        view: View? = null
    ): AlertDialog? {
        try {
            // R here is androidx.appcompat.R, so the theme comes from AppCompat even though the
            // builder is the platform android.app.AlertDialog.Builder.
            val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog).apply {
                setTitle(title)
                setMessage(message)
                setCancelable(canCancelable)

                // Set the view if not null
                view?.let {
                    setView(it)
                }

                // The positive button is always added, and its lambda only forwards to the
                // optional listener.
                setPositiveButton(textBtnPositive) { dialog, which ->
                    invokePositiveButtonListener(listenerPositive, dialog, which)
                }

                // Negative and neutral buttons are added only when their text is non-null, so a
                // listener passed without its text is never attached.
                textBtnNegative?.let {
                    setNegativeButton(textBtnNegative) { dialog, which ->
                        invokeNegativeButtonListener(listenerNegative, dialog, which)
                    }
                }

                textBtnNeutral?.let {
                    setNeutralButton(textBtnNeutral) { dialog, which ->
                        invokeNeutralButtonListener(listenerNeutral, dialog, which)
                    }
                }
            }

            // create() builds the dialog without showing it, which lets the key listener be
            // attached before show().
            val dialog = builder.create()

            // Set the key cancel listener if not null
            listenerKeyCancel?.let {
                // The caller's lambda gets the key code as its Int argument, and returning true
                // consumes the event. For example, returning true for KEYCODE_BACK keeps the back
                // key from cancelling the dialog.
                dialog.setOnKeyListener { di, keyCode, event -> it(di, keyCode, event) }
            }

            dialog.show()
            // The shown dialog is returned so the caller can dismiss it or read its buttons later.
            return dialog
        } catch (e: Exception) {
            // Any exception from building or showing is printed and becomes a null result instead
            // of propagating, so callers must handle null.
            e.printStackTrace()
            return null
        }
    }

    /**
     * Shows a message dialog with a single "OK" button.
     * @param context The Context cannot be null.
     * @param titleText The title. Can be null.
     * @param messageText The message. Can be null.
     * @param onDismiss The listener will be called when the dialog is dismissed. Can be null.
     */
    fun showMessage(
        context: Context,
        titleText: String?,
        messageText: String?,
        onDismiss: DialogInterface.OnDismissListener?
    ) {
        // Nulls for the positive text and listener give a single OK button that only closes the
        // dialog, and a null negative text leaves the negative button out.
        showMessage(context, titleText, messageText, null, null, null, null, onDismiss)
    }

    /**
     * Shows a message dialog with custom buttons and listeners.
     * @param context The Context cannot be null.
     * @param titleText The title. Can be null.
     * @param messageText The message(description) of the dialog. Can be null.
     * @param positiveText The text of the positive button. Can be null.
     * @param onPositiveButton The listener will be called when the positive button is clicked. Can be null.
     * @param negativeText The text of the negative button. Can be null.
     * @param onNegativeButton The listener will be called when the negative button is clicked. Can be null.
     * @param onDismiss The listener will be called when the dialog is dismissed. Can be null.
     */
    fun showMessage(
        context: Context,
        titleText: String?,
        messageText: String?,
        positiveText: String?,
        onPositiveButton: DialogInterface.OnClickListener?,
        negativeText: String?,
        onNegativeButton: DialogInterface.OnClickListener?,
        onDismiss: DialogInterface.OnDismissListener?
    ) {
        // Unlike showMaterialDialog, this path has no try/catch, so a failure while inflating or
        // showing reaches the caller. setCancelable is never called, so the builder's default of
        // cancelable applies.
        AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog).apply {
            // The layout is inflated with no parent, and setView then hosts it. Title and message
            // go into the layout's own TextViews instead of through setTitle and setMessage.
            val npView =
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    delivery.borabora.R.layout.dialog_show_message,
                    null
                )
            if (npView != null) {
                setView(npView)

                // If the layout lacks the id, the safe call skips the assignment. A null titleText
                // or messageText leaves the TextView empty.
                npView.findViewById<TextView>(delivery.borabora.R.id.dialog_title)?.text = titleText
                npView.findViewById<TextView>(delivery.borabora.R.id.dialog_message)?.text = messageText
            }

            // Example: when positiveText is null, the label becomes the platform
            // android.R.string.ok and onPositiveButton stays attached. A null listener leaves a
            // button that only dismisses.
            setPositiveButton(
                positiveText ?: context.getString(android.R.string.ok),
                onPositiveButton
            )

            negativeText?.let {
                setNegativeButton(
                    negativeText,
                    onNegativeButton
                )
            }

            // The listener is set on the builder and carried into the created dialog, so it fires
            // after button clicks as well as on cancel.
            onDismiss?.let {
                setOnDismissListener(it)
            }

        }.create().apply {
            // The listener is registered before show() so that it fires on this first show. `this`
            // is the created AlertDialog whose buttons are recolored.
            setOnShowListener { di -> colorDialogButtons(this, di) }
            show()
        }
    }

}
