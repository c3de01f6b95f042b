/*
 * State of the recognized fields' bottom sheet: it shows the documents of the shared recognition
 * state; submit stores them in the result repository and finishes the screen with their
 * ResultWrappers, clear starts over.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionState
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentNavigationEvent
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

/**
 * recognitionState is shared through injection, so this view model sees and resets the same
 * recognition state as the other holders of that flow.
 */
class GenericDocumentFieldListViewModel @Inject constructor(
    private val recognitionState: MutableStateFlow<DocumentRecognitionState>,
    private val resultRepository: ResultRepository<GenericDocument>,
) : ViewModel(), IGenericDocumentFieldListView.ViewModel {

    /**
     * Eagerly starts collecting at once in viewModelScope, so value is current even without
     * observers. Documents come in the map's iteration order.
     */
    override val documents: StateFlow<List<GenericDocument>> = recognitionState
        .map { it.documents.values.toList() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * An empty document map always reports 0.0, whatever averageConfidence the state holds.
     */
    override val averageConfidence: StateFlow<Double> = recognitionState
        .map { if (it.documents.isEmpty()) 0.0 else it.averageConfidence }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0.0)
    override val detailsOpened = MutableStateFlow(false)

    /**
     * Events sent before anyone collects wait in the buffer. receiveAsFlow hands each event to a
     * single collector.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    override fun clearClick() {
        // Resetting the shared state also drives documents to empty and averageConfidence to 0.0
        // through the mapped flows.
        recognitionState.value = DocumentRecognitionState(0.0, DocumentRecognitionStep.INITIAL, emptyMap())
    }

    override fun submitButtonClick() {
        // Each document is stored in the repository and its wrapper kept in map order. The
        // recognition state itself is left unchanged.
        val wrappers = recognitionState.value.documents.values.map { resultRepository.putResult(it) }
        // trySend returns without suspending, and its result is not checked.
        navChannel.trySend(GenericDocumentNavigationEvent.DocumentScanningFinished(wrappers))
    }

    override fun detailsOpened() {
        detailsOpened.value = true
    }

    override fun detailsClosed() {
        detailsOpened.value = false
    }
}
