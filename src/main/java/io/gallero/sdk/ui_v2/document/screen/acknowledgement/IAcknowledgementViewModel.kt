package io.gallero.sdk.ui_v2.document.screen.acknowledgement

import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder

/** What the acknowledgement screen asks of the host: keep the page or take it again. */
interface IAcknowledgementViewModel : IDocumentHolder {
    suspend fun acknowledgementUseCurrentPage(pageId: String)
    suspend fun acknowledgementRetakePage(pageId: String)
}
