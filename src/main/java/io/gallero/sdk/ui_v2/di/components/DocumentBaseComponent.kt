/*
 * Builds the document host graph on top of SDKUIComponent from the document-base,
 * view-model-factory, image-fetcher-factory and dispatcher modules; PerComposable bindings live as
 * long as one instance of this component, and both injector types below draw on that same graph.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component

import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        DocumentBaseModule::class,
        ViewModelFactoryModule::class,
        ImageFetcherFactoryModule::class,
        DispatchersModule::class
    ]
)
@PerComposable
interface DocumentBaseComponent {

    fun inject(galleroImageFetcherFactoryInjector: GalleroImageFetcherFactoryInjector)
    fun inject(component: ViewModelInjector)

}
