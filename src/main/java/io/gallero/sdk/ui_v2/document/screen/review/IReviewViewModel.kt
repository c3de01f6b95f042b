package io.gallero.sdk.ui_v2.document.screen.review

import io.gallero.sdk.ui_v2.document.screen.ICanGoBack
import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder
import io.gallero.sdk.ui_v2.document.screen.IProgressAware

/** What the review screen asks of the host that owns the document and the navigation. */
interface IReviewViewModel : IDocumentHolder, IProgressAware, ICanGoBack {
    suspend fun updateCurrentPreview()
    suspend fun reviewAddPage(pageId: String)
    suspend fun reviewRetakePage(pageId: String)
    suspend fun reviewNavigatePageCrop(pageId: String)
    suspend fun reviewNavigateReorder()
    suspend fun reviewShowDeleteAllDialog()
    suspend fun reviewShowDeletePageDialog(pageId: String)
    suspend fun reviewSubmitDocument()
}
