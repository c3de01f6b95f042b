/*
 * View helpers that set a TextView color from a resource and move EditText focus by simulating
 * keyboard actions.
 */
package app.briletia.core.extensions

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorRes

/**
 * Returns the same TextView so calls can be chained.
 */
fun TextView.setTextColorRes(@ColorRes colorResId: Int): TextView =
        apply { setTextColor(context.color(colorResId)) }

/**
 * Move focus to the next or previous field by triggering the matching IME action
 */
fun EditText.toNextField() { onEditorAction(EditorInfo.IME_ACTION_NEXT) }
fun EditText.toPrevField() { onEditorAction(EditorInfo.IME_ACTION_PREVIOUS)}
