/*
 * Turns the class-keyed map of ViewModel providers, built from the IntoMap bindings, into a single
 * ViewModelProvider.Factory.
 */
package io.gallero.sdk.ui_v2.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Module
import dagger.Provides

import io.gallero.sdk.ui_v2.common.di.modules.ViewModelFactory

import javax.inject.Provider

@Module
class ViewModelFactoryModule {

    @Provides
    fun bindViewModelFactory(
        providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
    ): ViewModelProvider.Factory {
        return ViewModelFactory(
            providers = providers
        )
    }
}
