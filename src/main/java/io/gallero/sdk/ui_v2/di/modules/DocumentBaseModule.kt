/*
 * Supplies the Dagger bindings for the document scanner's host view model. The two configuration
 * objects passed to the module's constructor are exposed as scoped bindings. A map entry keyed by
 * DocumentScannerHostViewModel builds that view model from those configurations plus storage, file
 * IO, document API and dispatchers taken from the graph. A ViewModelProvider.Factory built over
 * the multibound map finds this entry by class.
 */
package io.gallero.sdk.ui_v2.di.modules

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
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel

@Module
class DocumentBaseModule(
    private val configuration: DocumentScanningFlow,
    private val nativeConfiguration: DocumentNativeConfiguration,
) {

    /**
     * Scoped with PerComposable, so every consumer inside one scoped component gets the same
     * configuration instance that was passed to the constructor.
     */
    @PerComposable
    @Provides
    @JvmName("provideDocumentScanningFlow\$rtu_ui_v2_bundle_release")
    internal fun provideDocumentScanningFlow(): DocumentScanningFlow = configuration

    @PerComposable
    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): DocumentNativeConfiguration = nativeConfiguration

    /**
     * This provider is unscoped, so each time the factory calls it a new
     * DocumentScannerHostViewModel is built. Reuse of that instance is left to the ViewModel store
     * that asks the factory.
     */
    @IntoMap
    @ViewModelKey(DocumentScannerHostViewModel::class)
    @Provides
    fun provideDocumentScanningBaseViewModel(
        configuration: DocumentScanningFlow,
        nativeConfiguration: DocumentNativeConfiguration,
        dispatchersProvider: IDispatchersProvider,
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentApi: DocumentApi,
    ): ViewModel {
        return DocumentScannerHostViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            documentStorage = documentStorage,
            pageFileStorage = pageFileStorage,
            fileIOProcessor = fileIOProcessor,
            documentApi = documentApi,
            configurationApplyContext = dispatchersProvider.io,
            main = dispatchersProvider.background,
            documentContext = dispatchersProvider.main
        )
    }
}
