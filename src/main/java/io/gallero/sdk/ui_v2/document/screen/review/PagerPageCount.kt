/*
 * Supplies the page count as a function that reads the captured list's size each time it is
 * called.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import io.gallero.sdk.docprocessing.Page

fun pagerPageCount(pages: List<Page>): () -> Int = { pages.size }
