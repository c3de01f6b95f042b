/*
 * Draws a cancel control as either a text button or an icon button, both inflated from
 * GalleroCancelButtonBinding into this frame. Whichever of setText or setImageDrawableResource was
 * called last decides which child is visible and hides the other. Click listeners and colours go
 * to both children, so they keep working after a switch.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding

class CancelView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : FrameLayout(context, attr) {

    val binding = GalleroCancelButtonBinding
        .inflate(LayoutInflater.from(context), this, true)

    val isAllCaps: Boolean
        get() = binding.cancelBtn.isAllCaps

    /**
     * The listener goes to both child buttons rather than to the frame itself, and each child
     * passes the clicked child view on. A null listener still installs wrappers that do nothing.
     */
    override fun setOnClickListener(clickListener: View.OnClickListener?) {
        binding.apply {
            cancelBtn.setOnClickListener { view -> a(clickListener, view) }
            cancelIconBtn.setOnClickListener { view -> b(clickListener, view) }
        }
    }

    /**
     * Reports true only when both children carry a listener. After setOnClickListener(null) this
     * is still true, because the wrappers remain installed.
     */
    override fun hasOnClickListeners(): Boolean {
        return binding.cancelBtn.hasOnClickListeners() && binding.cancelIconBtn.hasOnClickListeners()
    }

    fun setAllCaps(allCaps: Boolean) {
        binding.cancelBtn.isAllCaps = allCaps
    }

    /**
     * Shows the icon and hides the text button; a later setText switches back.
     */
    fun setImageDrawableResource(@DrawableRes res: Int) {
        binding.apply {
            cancelIconBtn.setImageDrawable(ContextCompat.getDrawable(cancelBtn.context, res))
            cancelIconBtn.visibility = VISIBLE
            cancelBtn.visibility = GONE
        }
    }

    /**
     * An empty string hides the text button as well, so neither child is visible.
     */
    fun setText(text: String) {
        binding.apply {
            cancelBtn.text = text
            cancelBtn.visibility = if (text != "") VISIBLE else GONE
            cancelIconBtn.visibility = GONE
        }
    }

    /**
     * The icon is tinted per state from the ColorStateList, while the text gets one fixed colour.
     */
    fun setColorFilter(
        iconButtonState: ColorStateList,
        @ColorInt textButtonColor: Int
    ) {
        binding.apply {
            cancelBtn.setTextColor(textButtonColor)
            cancelIconBtn.imageTintList = iconButtonState
        }
    }

    fun setColorFilter(
        @ColorInt iconButtonColor: Int,
        @ColorInt textButtonColor: Int,
    ) {
        binding.apply {
            cancelBtn.setTextColor(textButtonColor)
            cancelIconBtn.setColorFilter(iconButtonColor)
        }
    }

    companion object {
        /** The cancel button's click: passes the clicked child on to the caller's listener, if any. */
        @JvmStatic
        fun a(clickListener: View.OnClickListener?, view: View) {
            clickListener?.onClick(view)
        }

        /** The cancel icon's click, the same as the button's. */
        @JvmStatic
        fun b(clickListener: View.OnClickListener?, view: View) {
            clickListener?.onClick(view)
        }
    }
}
