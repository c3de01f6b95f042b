/*
 * Null-tolerant String checks, plus HTML rendering into a TextView.
 */
package app.briletia.core.extensions

import android.text.Html
import android.text.Spanned
import android.widget.TextView

import androidx.annotation.CheckResult
import androidx.core.text.HtmlCompat

/**
 * Returns the first charCount characters, e.g. "abcdef" with 3 gives "abc", or null when the
 * string is null or shorter, as with "ab" and 3.
 */
fun String?.charsSequenceOrNull(charCount: Int) = if (this != null && this.length >= charCount) subSequence(0, charCount).toString() else null

@CheckResult
fun String?.isNotNullOrBlank() = this?.isBlank()?.not() ?: false


@CheckResult
fun String?.isNotNullOrEmpty() = this?.isEmpty()?.not() ?: false

fun TextView.textHtml(body: String) { text = body.toHTML() }

fun String.toHTML(): Spanned = if (isAtLeastApi24()) {
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
} else {
    Html.fromHtml(this)
}
