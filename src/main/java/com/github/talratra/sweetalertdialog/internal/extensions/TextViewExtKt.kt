/*
 * Binds lists to autocomplete fields and renders HTML strings into TextViews, choosing the HTML
 * parser by platform version.
 */
package com.github.talratra.sweetalertdialog.internal.extensions

import android.text.Html
import android.text.Spanned
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Adapter and configure autoCompleteTextView through list of object
 *
 * @param objects List of object
 */
internal fun <T> AutoCompleteTextView.configAdapter(objects: List<T>): ArrayAdapter<T> {
    // Returns the same adapter that was attached to this view.
    return context.createAdapter(objects).apply { setAdapter(this) }
}

/**
 * Text Html
 *
 * @param body String
 */
internal fun TextView.textHtml(body: String) {
    text = body.toHTML()
}

internal fun String.toHTML(): Spanned {
    return when {
        // Compact mode separates block elements with single newlines.
        isAtLeastNougat() -> HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
        else -> Html.fromHtml(this)
    }
}

internal fun TextView.textHtml(
    title: String,
    content: String,
    titleTag: String = "h2",
    contentTag: String = "span",
) {
    // For example, title Hi and content ok with the default tags give <h2>Hi</h2><span>ok</span>.
    textHtml("<$titleTag>$title</$titleTag><$contentTag>$content</$contentTag>")
}
