/*
 * Deletes the pages of a scan the user cancelled.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

class RemoveDraftPageUseCase(private val pageFileStorage: PageFileStorage) {

    operator fun invoke(pages: List<Page>) {
        pages.forEach { pageFileStorage.remove(it.pageId) }
    }
}
