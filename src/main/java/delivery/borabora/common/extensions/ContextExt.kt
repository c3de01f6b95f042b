/*
 * Context extensions that name the screen-density bucket, convert sizes to pixels, hide the soft
 * keyboard, build launch, web and Play Store intents, and show SweetAlertDialog alerts. The alert
 * helpers all end in showConfirmDialog or showInfoDialog. Both of those require a ContextWrapper
 * that is not a finishing Activity. They choose the confirm label, then build and show the dialog.
 * They return the dialog, or null when it was not shown or anything threw.
 */
package delivery.borabora.common.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import app.briletia.core.extensions.getInputMethodManager
import com.github.talratra.sweetalertdialog.SweetAlertDialog
import com.github.talratra.sweetalertdialog.SweetAlertType
import com.github.talratra.sweetalertdialog.dismissWithAnimation
import delivery.borabora.R

/**
 * Maps densityDpi to a bucket name, folding some in-between densities into the nearest bucket: 420
 * gives "xxhdpi" and 280 gives "xhdpi". Any other value gives a text naming it instead of
 * throwing, so 213 gives "Unknown code 213".
 */
fun Context.getScreenDensityCode(): String {
    val densityConstantValue = resources.displayMetrics.densityDpi
    var densityCode = ""
    when (densityConstantValue) {
        DisplayMetrics.DENSITY_LOW -> densityCode = "ldpi"
        DisplayMetrics.DENSITY_MEDIUM -> densityCode = "mdpi"
        DisplayMetrics.DENSITY_HIGH -> densityCode = "hdpi"
        DisplayMetrics.DENSITY_XHIGH, 280 -> densityCode = "xhdpi"
        DisplayMetrics.DENSITY_XXHIGH, 360, 400, 420 -> densityCode = "xxhdpi"
        DisplayMetrics.DENSITY_XXXHIGH, 560 -> densityCode = "xxxhdpi"
        else -> densityCode = "Unknown code $densityConstantValue"
    }
    return densityCode
}

/**
 * An out-of-range unit returns the value unchanged, so unit 7 with 12f gives 12f. Otherwise
 * applyDimension scales by the metrics: 10pt at an xdpi of 320 gives 10 × 320 / 72 ≈ 44.4 px.
 */
fun Context.valueToDimension(
    unit: Int,
    value: Float,
    metrics: DisplayMetrics = resources.displayMetrics
): Float {
    // Only TypedValue units 0..5 (px, dip, sp, pt, in, mm) are converted
    if (unit !in 0..5) return value
    return TypedValue.applyDimension(unit, value, metrics)
}

fun Context.toPt(value: Float, metrics: DisplayMetrics = resources.displayMetrics): Float =
    valueToDimension(TypedValue.COMPLEX_UNIT_PT, value, metrics)

/**
 * Goes through the Int overload of valueToDimension, which widens to Float and reuses the Float
 * version.
 */
fun Context.toPt(value: Int, metrics: DisplayMetrics = resources.displayMetrics): Float =
    valueToDimension(TypedValue.COMPLEX_UNIT_PT, value, metrics)

fun Context.valueToDimension(
    unit: Int,
    value: Int,
    metrics: DisplayMetrics = resources.displayMetrics
): Float = valueToDimension(unit, value.toFloat(), metrics)

/**
 * Returns false without calling the input method manager when no view in the activity has focus,
 * because there is then no window token to use. The receiver need not be that activity.
 */
fun Context.hideKeyboard(activity: Activity, flags: Int = InputMethodManager.HIDE_NOT_ALWAYS): Boolean {
    activity.currentFocus?.let {
        return hideKeyboard(it, flags)
    }
    return false
}

fun Context.hideKeyboard(view: View, flags: Int = InputMethodManager.HIDE_NOT_ALWAYS): Boolean {
    // Returns the boolean from hideSoftInputFromWindow, and the view's window token picks the
    // window. HIDE_NOT_ALWAYS leaves a keyboard alone if it was shown with SHOW_FORCED.
    return applicationContext.getInputMethodManager().hideSoftInputFromWindow(view.windowToken, flags)
}

/**
 * Null when the package is not installed or has no launcher activity, so callers must check before
 * starting it.
 */
fun Context.intentForPackage(packageName: String): Intent? = packageManager.getLaunchIntentForPackage(packageName)

/**
 * The package name is formatted into the Play Store details URL resource. The result is an
 * ACTION_VIEW intent for that URL.
 */
fun Context.intentForPlayStore(packageName: String): Intent = intentWeb(
    R.string.url_play_store_app_details,
    packageName
)

fun Context.intentWeb(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri)

fun Context.intentWeb(uriString: String): Intent = Uri.parse(uriString).let { intentWeb(it) }

/**
 * The vararg arguments are spread into getString as format arguments before the text is parsed as
 * a Uri.
 */
fun Context.intentWeb(@StringRes uriStringResId: Int, vararg formatArgs: String): Intent =
    getString(uriStringResId, *formatArgs).let { intentWeb(it) }

fun Context.intentWeb(@StringRes uriStringResId: Int): Intent =
    getString(uriStringResId).let { intentWeb(it) }

/**
 * @param title - String - Título do alerta
 * @param message - String - Mensagem do alerta
 * @param alertType - SweetAlertType - tipo do alerta (sucesso, erro, informativo, alerta)
 * @param onConfirmButton - () -> Unit - Função callback do botão de confirmação.
 */
fun Context.showConfirmDialog(
    title: String? = null,
    message: String,
    alertType: SweetAlertType = SweetAlertType.NORMAL_TYPE,
    isCancelable: Boolean = false,
    isCloseble: Boolean = false,
    confirmText: String? = null,
    @StringRes confirmTextRes: Int? = null,
    onConfirmButton: () -> Unit = {}
): SweetAlertDialog? {
    // Every failure, including window errors thrown by show, lands in the catch. There it is
    // logged and turned into a null return instead of a crash.
    try {
        // A context that is not a ContextWrapper cannot host the dialog. Throwing here sends it to
        // the shared catch path.
        if (!(this is ContextWrapper)) throw Exception("========> Este contexto nao é um ContextWrapper <========")

        // A finishing activity gets no dialog and returns null, so no window is added to an
        // activity being torn down.
        if (this is Activity && this.isFinishing) {
            Log.e("ContextExt", "========> Este contexto foi finalizado! <========")
            return null
        }

        // The label is chosen in this order: explicit text, then the string resource, then the
        // default OK label.
        val confirmTextValue = confirmText ?: confirmTextRes?.let { getString(it) } ?: getString(R.string.action_ok)
        // isCancelable turns on both the cancel button and cancelling by back press or an outside
        // touch. isCloseble only shows the close button.
        val sweet = SweetAlertDialog.Builder(this, alertType)
            .title(title)
            .content(message)
            .confirmText(confirmTextValue)
            .confirmListener(object : SweetAlertDialog.OnSweetListener {
                override fun onClick(dialog: SweetAlertDialog) {
                    // The caller's callback runs before the dismiss animation starts, so it still
                    // sees the dialog open.
                    onConfirmButton()

                    dialog.dismissWithAnimation()
                }
            })
            .cancelText(R.string.action_cancel)
            .cancelListener(object : SweetAlertDialog.OnSweetListener{
                // Cancel only dismisses and never calls onConfirmButton.
                override fun onClick(dialog: SweetAlertDialog) {
                    dialog.dismissWithAnimation()
                }
            })
            .isShowCloseButton(isCloseble)
            .isShowCancel(isCancelable)
            .isCancelable(isCancelable)
            .build()
        sweet.show()
        return sweet
    } catch (e: Exception) {
        Log.e("ContextExt", "========> showConfirmDialog: $title - $message", e)
        e.printStackTrace()
        return null
    }
}

/**
 * Failure uses showError's default title, and success uses the success title with an empty
 * callback.
 */
fun Context.showDialogResult(
    isSuccess: Boolean,
    message: String
): SweetAlertDialog? = if (isSuccess) showSuccessDialog(message) else showError(message = message)

/**
 * @param message - String - Mensagem do callback de sucesso
 * @param callSuccess - () -> Unit - Função callback do sucesso.
 */
fun Context.showSuccessDialog(
    message: String,
    callSuccess: () -> Unit = {}
): SweetAlertDialog? = showInfoDialog(
    getString(R.string.msg_success),
    message,
    SweetAlertType.SUCCESS_TYPE,
    callConfirm = callSuccess
)

/**
 * @param title - String - Título do alerta de Erro
 * @param message - String - Mensagem do alerta de Erro
 */
fun Context.showError(
    title: String = getString(R.string.ops),
    message: String
): SweetAlertDialog? = showInfoDialog(title, message, SweetAlertType.ERROR_TYPE)

/**
 * @param title - String - Título do alerta de Erro
 * @param message - String - Mensagem do alerta de Erro
 */
fun Context.showErrorConfirm(
    title: String = getString(R.string.ops),
    message: String,
    isCancelable: Boolean = false,
    isCloseble: Boolean = false,
    confirmText: String? = null,
    @StringRes confirmTextRes: Int? = null,
    onConfirmButton: () -> Unit = {}
): SweetAlertDialog? = showConfirmDialog(
    title = title,
    message = message,
    alertType = SweetAlertType.ERROR_TYPE,
    isCancelable = isCancelable,
    isCloseble = isCloseble,
    confirmText = confirmText,
    confirmTextRes = confirmTextRes,
    onConfirmButton = onConfirmButton
)

/**
 * @param title - String - Título do alerta de aviso
 * @param message - String - Mensagem do alerta de aviso
 */
fun Context.showWarning(
    title: String = getString(R.string.ops),
    message: String
): SweetAlertDialog? = showInfoDialog(title, message, SweetAlertType.WARNING_TYPE)

/**
 * Same guards and result as showConfirmDialog, but the dialog has only a confirm button. It has no
 * cancel or close option.
 */
fun Context.showInfoDialog(
    title: String = getString(R.string.alert),
    message: String,
    alertType: SweetAlertType = SweetAlertType.NORMAL_TYPE,
    confirmText: String? = null,
    @StringRes confirmTextRes: Int? = null,
    callConfirm: () -> Unit = {}
): SweetAlertDialog? {
    try {
        if (!(this is ContextWrapper)) throw Exception("========> este contexto nao eh um ContextWrapper <========")

        if (this is Activity && this.isFinishing) {
            Log.e("ContextExt", "========> Este contexto foi finalizado! <========")
            return null
        }

        // A blank message, such as "  ", is replaced by the default error text. This happens for
        // every alert type, success included.
        val msg = if (message.isNotBlank()) message else getString(R.string.error_default)

        val confirmTextValue = confirmText ?: confirmTextRes?.let { getString(it) } ?: getString(R.string.action_ok)
        val sweet = SweetAlertDialog.Builder(this, alertType)
            .title(title)
            .content(msg)
            .confirmText(confirmTextValue)
            .confirmListener(object : SweetAlertDialog.OnSweetListener {
                override fun onClick(dialog: SweetAlertDialog) {
                    callConfirm()

                    dialog.dismissWithAnimation()
                }
            })
            .build()
        sweet.show()
        return sweet
    } catch (e: Exception) {
        // The log records the message as passed in, not the substituted text.
        Log.e("ContextExt", "========> showInfoDialog: $title - $message", e)
        e.printStackTrace()
        return null
    }
}
