/*
 * Builds the cropping host's graph on top of SDKUIComponent from the cropping-base,
 * view-model-factory, image-fetcher-factory and dispatcher modules; bindings marked PerComposable
 * are created once for each instance of this component.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component

import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        CroppingBaseModule::class,
        ViewModelFactoryModule::class,
        ImageFetcherFactoryModule::class,
        DispatchersModule::class
    ]
)
@PerComposable
interface CroppingBaseComponent {

    /**
     * Kotlin picks the overload by the argument's static type, and each overload fills only that
     * type's injectable members from the same graph.
     */
    fun inject(galleroImageFetcherFactoryInjector: GalleroImageFetcherFactoryInjector)
    fun inject(component: ViewModelInjector)

}
