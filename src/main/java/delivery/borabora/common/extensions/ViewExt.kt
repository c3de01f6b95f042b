/*
 * These helpers show a view only for an explicit false flag or for non-blank text; null hides it.
 */
package delivery.borabora.common.extensions

import android.view.View

fun View.bindIsGone(isGone: Boolean?) {
    this.visibility = if (isGone != null && !isGone) View.VISIBLE else View.GONE
}

fun View.bindIsGone(text: String?) {
    this.visibility =
        if (text != null && text.isNotBlank() && text.isNotEmpty()) View.VISIBLE else View.GONE
}
