/*
 * Builds an ArrayAdapter over a copy of the given list, using the platform one-line dropdown item
 * layout by default.
 */
package com.github.talratra.sweetalertdialog.internal.extensions

import android.content.Context
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes

internal fun <T> Context.createAdapter(
    objects: List<T>,
    @LayoutRes layoutRes: Int = android.R.layout.simple_dropdown_item_1line,
): ArrayAdapter<T> {
    return ArrayAdapter(this, layoutRes, objects.toList())
}
