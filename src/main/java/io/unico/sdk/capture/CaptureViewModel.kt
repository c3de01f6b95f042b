package io.unico.sdk.capture

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher

/** The capture screen's view model over the capture repository and its dispatcher (CaptureViewModelFactory). */
class CaptureViewModel(
    private val repository: CaptureRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel()
