package io.unico.sdk.capture

/** Gives the header text ContextMenuPresenter puts on a summary (none: empty header). */
interface TextProvider {
    fun text(): String?
}
