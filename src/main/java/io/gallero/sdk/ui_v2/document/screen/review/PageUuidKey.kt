/*
 * Returns a key function that maps a pager index to the uuid of the page at that index; an index
 * outside the list throws.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import io.gallero.sdk.docprocessing.Page

internal fun pageUuidKey(pages: List<Page>): (Int) -> Any = { index ->
    val page = pages[index]
    page.uuid
}
