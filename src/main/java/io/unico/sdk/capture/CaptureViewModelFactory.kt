/*
 * Builds CaptureViewModel instances for a ViewModelProvider, giving each one the repository and
 * coroutine dispatcher held by this factory.
 */
package io.unico.sdk.capture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineDispatcher

class CaptureViewModelFactory(
    private val repository: CaptureRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A CaptureViewModel is returned whatever modelClass asks for, so the cast holds only when
        // T is CaptureViewModel or a supertype.
        return CaptureViewModel(
            repository,
            dispatcher
        ) as T
    }
}
