package io.unico.sdk.capture

/** A summary as ContextMenuPresenter builds it, values in its order. */
data class SummaryData(
    val dispatchedText: String,
    val primaryText: String?,
    val secondaryText: String?,
    val textList: List<String>?,
    val tertiaryText: String?,
    val group: Group,
    val header: Header
) : Summary {
    data class Header(val text: String)

    data class Group(val first: Entry, val second: Entry, val third: Entry, val fourth: Entry)

    data class Entry(val primary: String?, val secondary: String?)
}
