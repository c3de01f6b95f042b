/*
 * Reading the lateinit factory before injection runs throws UninitializedPropertyAccessException.
 */
package io.gallero.sdk.ui_v2.common.viewmodel

import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * Holds the injected [ViewModelProvider.Factory].
 */
class ViewModelInjector {
    @Inject lateinit var factory: ViewModelProvider.Factory
}
