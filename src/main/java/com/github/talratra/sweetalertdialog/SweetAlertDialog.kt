/*
 * Alert dialog of the sweet_alert_dialog layout: a frame chosen by the alert type (error, success,
 * warning, custom image or dropdown), a title, a content text, confirm and cancel buttons
 * (SweetActionButton) and a close button. It fades in when shown and out before it closes.
 */
package com.github.talratra.sweetalertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.github.talratra.sweetalertdialog.callbacks.invokeAll
import com.github.talratra.sweetalertdialog.interfaces.ISelectableItem
import com.github.talratra.sweetalertdialog.internal.extensions.configAdapter
import com.github.talratra.sweetalertdialog.internal.extensions.isNotNullOrBlank

/**
 * alertType picks which frame init shows. NORMAL_TYPE matches none of the types setAlertType
 * checks, so every frame stays hidden.
 */
open class SweetAlertDialog(context: Context, alertType: SweetAlertType = SweetAlertType.NORMAL_TYPE) :
    Dialog(context, R.style.SweetAlert_Dialog) {

    interface OnSweetListener {
        fun onClick(dialog: SweetAlertDialog)
    }

    val dismissListeners = mutableListOf<(SweetAlertDialog) -> Unit>()
    val showListeners = mutableListOf<(SweetAlertDialog) -> Unit>()
    /**
     * Run by show before the dialog appears, each with this dialog, so they can still change texts
     * or buttons.
     */
    val preShowListeners = mutableListOf<(SweetAlertDialog) -> Unit>()

    /** True while the dialog closes through cancel (back, outside touch), false for a button. */
    var mCloseFromCancel = false
    /**
     * The layout's dialogContainer: both fades run on it, and the close after the out-fade is
     * posted to it.
     */
    val rootView: View
    // Fades; built here because aapt 1 cannot give the anim type the number R.anim holds.
    val mModalInAnim: Animation = AlphaAnimation(0f, 1f).apply { duration = MODAL_ANIM_MILLIS }
    /**
     * The end of this fade is what actually closes the dialog. cancel only starts it, and the
     * listener set in init then cancels or dismisses, so a cancel takes MODAL_ANIM_MILLIS, 200 ms.
     */
    val mModalOutAnim: Animation = AlphaAnimation(1f, 0f).apply { duration = MODAL_ANIM_MILLIS }

    private val titleView: TextView
    private val contentView: TextView
    private val customImage: ImageView
    private val closeButton: View
    private val dropDown: AutoCompleteTextView
    private val confirm: SweetActionButton
    private val cancel: SweetActionButton
    /**
     * Does nothing by default, so a drop-down click before setDropDownItemClickListener is
     * ignored.
     */
    private var dropDownItemClick: (ISelectableItem) -> Unit = {}

    init {
        // setContentView must come first, since every findViewById below needs the inflated
        // layout. Each non-null assertion throws if the layout lacks that id.
        setContentView(R.layout.sweet_alert_dialog)
        rootView = findViewById<View>(R.id.dialogContainer)!!
        titleView = findViewById<TextView>(R.id.tvTitle)!!
        contentView = findViewById<TextView>(R.id.tvContent)!!
        customImage = findViewById<ImageView>(R.id.customImage)!!
        closeButton = findViewById<View>(R.id.closeButton)!!
        dropDown = findViewById<AutoCompleteTextView>(R.id.autoCompleteTv)!!
        confirm = SweetActionButton(this, R.id.btnConfirm, null, true)
        cancel = SweetActionButton(this, R.id.btnCancel, null, true)
        // The close button goes through the overridden cancel, so it fades out first and ends as a
        // cancel.
        closeButton.setOnClickListener { cancel() }
        mModalOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Posting runs the close after the animation callback returns. The super calls
                // bypass this class's cancel override, which would only start the fade again.
                // mCloseFromCancel picks cancel over dismiss.
                rootView.post { if (mCloseFromCancel) super@SweetAlertDialog.cancel() else super@SweetAlertDialog.dismiss() }
            }
        })
        setAlertType(alertType)
        showCancelButton(false)
    }

    fun setAlertType(type: SweetAlertType) {
        // Each frame is visible only for its own type, so a later call with another type hides the
        // previous frame. The progress frame is hidden for every type.
        findViewById<View>(R.id.errorFrame)!!.visibility = if (type == SweetAlertType.ERROR_TYPE) View.VISIBLE else View.GONE
        findViewById<View>(R.id.successFrame)!!.visibility = if (type == SweetAlertType.SUCCESS_TYPE) View.VISIBLE else View.GONE
        findViewById<View>(R.id.warningFrame)!!.visibility = if (type == SweetAlertType.WARNING_TYPE) View.VISIBLE else View.GONE
        findViewById<View>(R.id.customView)!!.visibility = if (type == SweetAlertType.CUSTOM_IMAGE_TYPE) View.VISIBLE else View.GONE
        findViewById<View>(R.id.selectDropdownInput)!!.visibility = if (type == SweetAlertType.SELECT_DROPDOWN_TYPE) View.VISIBLE else View.GONE
        findViewById<View>(R.id.progressDialog)!!.visibility = View.GONE
    }

    fun setCustomImage(@DrawableRes resId: Int) = customImage.setImageResource(resId)

    fun setTitleText(title: String?) = setText(titleView, title)
    /**
     * A null id gives null text, as the String overload receives. A non-null id goes through
     * getString, which throws if the id is not a string resource.
     */
    fun setTitleText(@StringRes resId: Int?) = setTitleText(resId?.let { context.getString(it) })
    fun setContentText(content: String?) = setText(contentView, content)
    fun setContentText(@StringRes resId: Int?) = setContentText(resId?.let { context.getString(it) })

    fun setConfirmText(text: String?) = confirm.setText(text)
    fun setConfirmText(@StringRes resId: Int?) = confirm.setText(resId)
    fun setCancelText(text: String?) = cancel.setText(text)
    fun setCancelText(@StringRes resId: Int?) = cancel.setText(resId)

    fun showConfirmButton(show: Boolean) { confirm.isVisible = show }
    fun showCancelButton(show: Boolean) { cancel.isVisible = show }

    fun setConfirmClickListener(listener: OnSweetListener?) { confirm.listener = listener }
    fun setCancelClickListener(listener: OnSweetListener?) { cancel.listener = listener }

    /** The action runs on a click, then the dialog closes; the button is shown. */
    fun confirmButton(action: (SweetAlertDialog) -> Unit) {
        // The lambda is wrapped because the button holds an OnSweetListener, not a function.
        setConfirmClickListener(object : OnSweetListener { override fun onClick(dialog: SweetAlertDialog) = action(dialog) })
        showConfirmButton(true)
    }

    fun cancelButton(action: (SweetAlertDialog) -> Unit) {
        setCancelClickListener(object : OnSweetListener { override fun onClick(dialog: SweetAlertDialog) = action(dialog) })
        showCancelButton(true)
    }

    fun setCancelableAndCloseButton(cancelable: Boolean, showCloseButton: Boolean) {
        // With cancelable false, neither back nor an outside touch cancels the dialog. The close
        // button, when shown, still cancels, because its listener does not read this flag.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        closeButton.visibility = if (showCloseButton) View.VISIBLE else View.GONE
    }

    fun setDropDownList(items: List<ISelectableItem>) {
        // The adapter gets the labels in item order, which is what lets b index items by the
        // clicked position.
        dropDown.configAdapter(items.map { it.label })
        dropDown.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            b(this, items, parent, view, position, id)
        }
    }

    fun setDropDownItemClickListener(listener: (ISelectableItem) -> Unit) { dropDownItemClick = listener }

    override fun show() {
        // Pre-show listeners run before super.show, so their changes are in place when the window
        // first appears. The fade-in starts after that, on the attached root.
        preShowListeners.invokeAll(this)
        super.show()
        rootView.startAnimation(mModalInAnim)
    }

    override fun cancel() {
        // Set before the fade so the end listener picks cancel over dismiss. Nothing in this class
        // sets it back to false.
        mCloseFromCancel = true
        rootView.startAnimation(mModalOutAnim)
    }

    private fun setText(view: TextView, text: String?) {
        view.text = text
        // Visibility follows the text given, so setting a text later can show the view again.
        view.visibility = if (text.isNotNullOrBlank()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val MODAL_ANIM_MILLIS = 200L

        /** A drop-down item click: the chosen item goes to the dialog's item listener. */
        @JvmStatic
        fun b(dialog: SweetAlertDialog, items: List<ISelectableItem>, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // position indexes items directly, which matches because setDropDownList built the
            // adapter from the same list's labels in order.
            dialog.dropDownItemClick(items[position])
        }
    }

    /**
     * Collects settings, then applies all of them in build to a new dialog, so each build call
     * makes a separate dialog.
     */
    class Builder(private val context: Context, private val alertType: SweetAlertType = SweetAlertType.NORMAL_TYPE) {
        private var title: String? = null
        private var content: String? = null
        private var confirmText: String? = null
        /**
         * Held as a string resource id, while title, content and confirm text are plain strings.
         */
        private var cancelText: Int? = null
        private var confirmListener: OnSweetListener? = null
        private var cancelListener: OnSweetListener? = null
        private var showClose = false
        private var showCancel = false
        private var cancelable = true

        fun title(title: String?) = apply { this.title = title }
        fun content(content: String?) = apply { this.content = content }
        fun confirmText(text: String?) = apply { confirmText = text }
        fun confirmListener(listener: OnSweetListener) = apply { confirmListener = listener }
        fun cancelText(@StringRes resId: Int) = apply { cancelText = resId }
        fun cancelListener(listener: OnSweetListener) = apply { cancelListener = listener }
        fun isShowCloseButton(show: Boolean) = apply { showClose = show }
        fun isShowCancel(show: Boolean) = apply { showCancel = show }
        fun isCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /**
         * Settings left unset stay null, so their null values go straight into the matching
         * setters.
         */
        fun build(): SweetAlertDialog = SweetAlertDialog(context, alertType).apply {
            setTitleText(title)
            setContentText(content)
            setConfirmText(confirmText)
            setCancelText(cancelText)
            setConfirmClickListener(confirmListener)
            setCancelClickListener(cancelListener)
            showCancelButton(showCancel)
            // Applied last, so a builder left at its defaults gives a cancelable dialog with the
            // close button hidden.
            setCancelableAndCloseButton(cancelable, showClose)
        }
    }
}
