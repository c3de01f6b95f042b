/*
 * Creates ViewModels with a factory taken from the composition-local injector, scoped to the
 * current store owner. A provider for LocalViewModelInjector must wrap every caller, or the
 * default throws.
 */
@file:JvmName("ViewModelInjectorKt")

package io.gallero.sdk.ui_v2.common.viewmodel

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

internal val LocalViewModelInjector = compositionLocalOf<DaggerViewModelInjector> {
    error("No ViewModelInjector provided")
}

@Composable
internal inline fun <reified VM : ViewModel> galleroViewModel(
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
): VM {
    // An owner that is not a NavBackStackEntry, or an entry without arguments, gives an empty
    // Bundle.
    val arguments = (owner as? NavBackStackEntry)?.arguments ?: Bundle()
    val factory = LocalViewModelInjector.current.getFactory(arguments)
    // Owners without default extras get CreationExtras.Empty instead.
    val extras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    // The owner's ViewModelStore reuses an existing instance for the same type and key.
    return viewModel<VM>(owner, key, factory, extras)
}
