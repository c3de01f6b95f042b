/*
 * An event that ends scanning, carrying the wrapped documents that the activity returns as its
 * RESULT_OK result.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

sealed class GenericDocumentNavigationEvent : Event {
  data class DocumentScanningFinished(
    val resultDocumentIds: List<ResultWrapper<GenericDocument>>
  ) : GenericDocumentNavigationEvent()
}
