/*
 * Builds the barcode camera's dependency graph on top of SDKUIComponent from the barcode,
 * view-model-factory and dispatcher modules, then fills the injectable members of a
 * ViewModelInjector from it.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component

import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        BarcodeModule::class,
        ViewModelFactoryModule::class,
        DispatchersModule::class
    ]
)
@PerComposable
interface BarcodeCameraComponent {

    fun inject(component: ViewModelInjector)

}
