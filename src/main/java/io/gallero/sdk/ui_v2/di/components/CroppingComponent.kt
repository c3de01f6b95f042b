/*
 * Builds the graph for one crop screen on top of SDKUIComponent and CroppingModule, whose
 * constructor supplies the host view model and configurations, then injects a ViewModelInjector;
 * no image-fetcher injection is offered here.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component

import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.CroppingModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        CroppingModule::class,
        ViewModelFactoryModule::class,
        DispatchersModule::class
    ]
)
@PerComposable
interface CroppingComponent {

    fun inject(component: ViewModelInjector)

}
