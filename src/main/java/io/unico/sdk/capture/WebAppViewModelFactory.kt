/*
 * Hands the view-model provider a UrlViewModel over the repository and dispatcher given at
 * construction, whatever model class is asked for.
 */
package io.unico.sdk.capture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineDispatcher

/** Builds the web screen's [UrlViewModel] over the registered [UrlRepository] (io.unico.webapp.presentation.StringDecryptor). */
class WebAppViewModelFactory(
    private val repository: UrlRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModelProvider.Factory {
    /**
     * Each call builds a fresh UrlViewModel; this factory caches nothing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UrlViewModel(repository, dispatcher) as T
}
