/*
 * The image files kept per page: the original, the cropped and filtered document, and the cropped
 * document before filters.
 */
package io.gallero.sdk.persistence.page

enum class PageFileType(val fileName: String) {
    ORIGINAL("original"),
    DOCUMENT("document"),
    UNFILTERED_DOCUMENT("unfiltered_document")
}
