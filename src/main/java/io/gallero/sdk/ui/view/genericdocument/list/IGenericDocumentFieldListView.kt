/*
 * Declares the contract between the recognized fields' bottom sheet and its view model.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.coroutines.flow.StateFlow

interface IGenericDocumentFieldListView {

    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {
        val documents: StateFlow<List<GenericDocument>>
        val averageConfidence: StateFlow<Double>
        val detailsOpened: StateFlow<Boolean>

        fun clearClick()
        fun submitButtonClick()
        fun detailsOpened()
        fun detailsClosed()
    }
}
