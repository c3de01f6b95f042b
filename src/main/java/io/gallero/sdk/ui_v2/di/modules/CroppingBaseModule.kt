/*
 * Provides the cropping configurations and registers CroppingHostViewModel in the view model map.
 * The host model is built from storage, file and document services taken from SDKUIComponent, plus
 * dispatchers from DispatchersModule. Its provider is unscoped, so each request creates a new
 * host, whereas CroppingModule is handed an existing host instance through its constructor.
 */
package io.gallero.sdk.ui_v2.di.modules

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel

/**
 * Module provides a [CroppingConfiguration] and [CroppingHostViewModel]
 */
@Module
@StabilityInferred(parameters = 1)
class CroppingBaseModule(
    private val configuration: CroppingConfiguration,
    private val nativeConfiguration: DocumentNativeConfiguration
) {

    @Provides
    @PerComposable
    @JvmName("provideCroppingConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideCroppingConfiguration(): CroppingConfiguration {
        return configuration
    }

    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): DocumentNativeConfiguration {
        return nativeConfiguration
    }


    /**
     * Dagger matches these parameters by type, so their order here does not matter, but the
     * constructor call below is positional: documentApi comes after the storage and file services,
     * and the dispatchers go io, background, main.
     */
    @Provides
    @IntoMap
    @ViewModelKey(CroppingHostViewModel::class)
    fun provideCroppingBaseViewModel(
        configuration: CroppingConfiguration,
        dispatchersProvider: IDispatchersProvider,
        documentStorage: DocumentStorage,
        documentApi: DocumentApi,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
    ): ViewModel {
        return CroppingHostViewModel(
            configuration,
            documentStorage,
            pageFileStorage,
            fileIOProcessor,
            documentApi,
            dispatchersProvider.io,
            dispatchersProvider.background,
            dispatchersProvider.main
        )
    }
}
