/*
 * Wraps one button of a SweetAlertDialog, found by view id, and handles its clicks. On a click the
 * optional listener gets the dialog, then the dialog dismisses with animation unless
 * dismissOnClick is false. Setting the text or background updates the button right away.
 */
package com.github.talratra.sweetalertdialog

import android.view.View
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.github.talratra.sweetalertdialog.internal.extensions.isNotNullOrBlank

data class SweetActionButton(
    val dialog: SweetAlertDialog,
    @IdRes val viewId: Int,
    var listener: SweetAlertDialog.OnSweetListener? = null,
    var dismissOnClick: Boolean = true
) : View.OnClickListener {

    /**
     * Looked up once at construction, so the view id must already exist in the dialog's layout by
     * then.
     */
    internal val buttonView: Button = dialog.findViewById<Button>(viewId)!!

    internal var text: String? = null
        set(value) {
            field = value
            // Null or blank text is still stored, but the button keeps its current label.
            if (value.isNotNullOrBlank()) {
                buttonView.text = text
            }
        }

    internal var backgroundResource: Int? = null
        set(@ColorRes @DrawableRes value) {
            field = value
            if (value != null) {
                buttonView.setBackgroundResource(value)
            }
        }

    init {
        buttonView.setOnClickListener(this)
    }

    constructor(
        dialog: SweetAlertDialog,
        @IdRes viewId: Int,
        listener: SweetAlertDialog.OnSweetListener? = null,
        textButton: String? = null,
        @DrawableRes @ColorRes backgroundResId: Int? = null
    ) : this(dialog, viewId, listener) {
        this.text = textButton
        this.backgroundResource = backgroundResId
    }

    override fun onClick(v: View) {
        // The listener runs before the dismissal, so it still sees the dialog open.
        listener?.onClick(dialog)
        if (dismissOnClick) {
            dialog.dismissWithAnimation()
        }
    }

    fun setText(text: String? = null) {
        this.text = text
    }

    fun setText(@StringRes resId: Int? = null) {
        // A null id does nothing, so the previous text stays.
        if (resId != null) {
            this.text = dialog.context.getString(resId)
        }
    }
}
