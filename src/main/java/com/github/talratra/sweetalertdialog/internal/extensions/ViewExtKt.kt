/*
 * View helpers that resolve a color resource across API levels and apply an optional background
 * resource.
 */
package com.github.talratra.sweetalertdialog.internal.extensions

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

@ColorInt
internal fun View.color(@ColorRes id: Int): Int = when {
    isAtLeastMarshmallow() -> resources.getColor(id, null)
    else -> resources.getColor(id)
}

internal fun View.setBgRes(@ColorRes @DrawableRes backgroundResId: Int? = null) {
    // A null id leaves the current background unchanged.
    if (backgroundResId != null) {
        setBackgroundResource(backgroundResId)
    }
}
