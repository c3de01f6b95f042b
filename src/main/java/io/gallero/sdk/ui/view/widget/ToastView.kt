/*
 * Shows a short text message over its parent and hides it again after a fixed delay. On
 * construction it inflates its layout, reads background and text colours from XML attributes,
 * falls back to SDK colour resources, and starts hidden. Each showToast call makes the view
 * visible and schedules hideViewRunnable on the view's message queue. Any earlier pending hide is
 * cancelled, so only the most recent call decides when the message disappears.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.base.R

class ToastView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    /**
     * This is kept as one instance so that removeCallbacks can find and cancel the hide that is
     * already queued.
     */
    private var hideViewRunnable = Runnable { visibility = View.GONE }

    private val textView: TextView

    init {
        View.inflate(context, R.layout.gallero_sdk_view_toast, this)

        textView = findViewById(R.id.gallero_sdk_view_toast_text)!!
        textView.setBackgroundResource(R.drawable.camera_hint_bg)

        // The typed array is recycled in finally, so it is released even if a colour lookup
        // throws.
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ToastView)
        try {
            val backgroundColor =
                attributes.getColor(
                    R.styleable.ToastView_toast_text_background,
                    ContextCompat.getColor(context, R.color.gallero_sdk_toast_view_color)
                )

            val textColor = attributes.getColor(
                R.styleable.ToastView_toast_text_color,
                ContextCompat.getColor(context, R.color.gallero_sdk_textColorPrimary)
            )

            // The background colour tints the camera_hint_bg drawable rather than replacing it, so
            // its shape is kept.
            textView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
            textView.setTextColor(textColor)
        } finally {
            attributes.recycle()
        }

        visibility = View.GONE
    }

    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }

    fun setToastBackgroundColor(@ColorInt color: Int) {
        textView.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the pending hide stops it from running on a view that is no longer attached.
        removeCallbacks(hideViewRunnable)
    }

    fun showToast(text: String, duration: Duration) {
        textView.text = text

        visibility = View.VISIBLE

        // The timer restarts on each call. For example, SHORT at 0 ms and then LONG at 2000 ms
        // hides the view at 9000 ms, not at 4000 ms.
        removeCallbacks(hideViewRunnable)
        postDelayed(
            hideViewRunnable,
            when (duration) {
                Duration.LONG -> DURATION_LONG
                Duration.SHORT -> DURATION_SHORT
            }
        )
    }

    enum class Duration {
        SHORT, LONG
    }

    companion object {
        /**
         * The delays are in milliseconds, as postDelayed expects.
         */
        const val DURATION_SHORT: Long = 4000L
        const val DURATION_LONG: Long = 7000L
    }
}
