package io.gallero.sdk.ui_v2.document.screen.crop

import io.gallero.sdk.ui_v2.document.screen.ICanGoBack
import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder

/** What the cropping screen asks of the host that owns the document. */
interface ICroppingViewModel : IDocumentHolder, ICanGoBack {
    suspend fun updateCurrentPreview()
    suspend fun croppingApplied()
}
