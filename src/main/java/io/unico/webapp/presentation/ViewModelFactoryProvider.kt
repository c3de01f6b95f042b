/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, so the lookup
 * is deferred until it is needed.
 */
package io.unico.webapp.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
