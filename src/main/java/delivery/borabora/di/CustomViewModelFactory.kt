/*
 * Builds ViewModels from an injected map of ViewModel classes to providers, so a ViewModelProvider
 * can create instances that have injected dependencies. Lookup tries the exact class first and
 * then any registered subclass.
 */
package delivery.borabora.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class CustomViewModelFactory @Inject constructor(
    private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match wins before any subclass search.
        var creator = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                // Matches a key that is modelClass or a subtype of it; if several keys match, the
                // map's iteration order decides which provider is used.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        // Fails with IllegalArgumentException when neither lookup finds a provider.
        requireNotNull(creator) { "Unknown model class $modelClass" }

        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Any failure inside the provider comes out wrapped in a RuntimeException.
            throw RuntimeException(e)
        }
    }
}
