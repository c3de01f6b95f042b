/*
 * Applies the screen's default filter to a freshly snapped page.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageFilterType

class FilterDraftDocumentPageUseCase(private val pageProcessor: PageProcessor) {

    operator fun invoke(page: Page, filter: ImageFilterType): Page =
        if (filter == ImageFilterType.NONE) page else pageProcessor.applyFilter(page.copy(filter = filter), emptyList())
}
