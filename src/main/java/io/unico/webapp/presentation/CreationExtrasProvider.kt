/*
 * Supplies ViewModel creation extras, using the given provider when there is one and otherwise the
 * activity's defaults.
 */
package io.unico.webapp.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Only a null provider triggers the fallback, because the provider's own result is non-null by
     * type.
     */
    override fun invoke(): CreationExtras =
        extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
}
