/*
 * Hands over the pages of a finished scan, at most the configured number of them.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.page.legacy.Page

class FinalizePagesUseCase {

    operator fun invoke(pages: List<Page>, maxNumberOfPages: Int?): List<Page> =
        if (maxNumberOfPages != null && maxNumberOfPages > 0) pages.take(maxNumberOfPages) else pages
}
