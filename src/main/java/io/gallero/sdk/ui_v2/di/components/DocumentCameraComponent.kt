/*
 * Builds the document camera graph on top of SDKUIComponent from the document, view-model-factory
 * and dispatcher modules and injects a ViewModelInjector from it; unlike the base component, it
 * offers no image-fetcher injection.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component

import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.DocumentModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        DocumentModule::class,
        ViewModelFactoryModule::class,
        DispatchersModule::class
    ]
)
@PerComposable
interface DocumentCameraComponent {

    fun inject(component: ViewModelInjector)

}
