/*
 * Returns the activity's ViewModelStore on demand, for code that expects a function producing a
 * store.
 */
package io.unico.webapp.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
