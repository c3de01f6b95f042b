/*
 * Adds Lazy view model delegates to FlutterActivity; on first access ViewModelLazy builds the view
 * model with the given factory inside a newly created ViewModelStore, cleared when the activity is
 * destroyed.
 */
package br.com.briletia.extensions

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import io.flutter.embedding.android.FlutterActivity

import kotlin.DeprecationLevel
import kotlin.Lazy

/**
 * Hidden level removes this overload from source resolution while compiled callers still link.
 */
@Deprecated(
    message = "Superseded by viewModels that takes a CreationExtras",
    level = DeprecationLevel.HIDDEN
)
@MainThread
inline fun <reified VM : ViewModel> FlutterActivity.viewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)
): Lazy<VM> = viewModels<VM>(factoryProducer = factoryProducer)

/**
 * Extras default to empty, so a trailing factory lambda suffices.
 */
@MainThread
inline fun <reified VM : ViewModel> FlutterActivity.viewModels(
    noinline extrasProducer: (() -> CreationExtras) = { CreationExtras.Empty },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)
): Lazy<VM> = ViewModelLazy(VM::class, {
    ViewModelStore().also { store ->
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) store.clear()
        })
    }
}, factoryProducer, extrasProducer)
