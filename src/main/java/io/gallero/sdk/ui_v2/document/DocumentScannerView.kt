/*
 * Assembles the document scanner screen by building a Dagger graph and handing its products to the
 * host composable. An SDK UI component wraps the GalleroSDK component. A document base component
 * built on it fills two injectors: one with the host view-model factory, one with the image
 * fetcher factory. The host view model comes from that factory. A custom view-model injector then
 * builds a camera component per request, and each shares this host view model. All of it reaches
 * descendants through composition locals before the host view is drawn.
 */
package io.gallero.sdk.ui_v2.document

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.LocalGalleroZoomElementScope
import io.gallero.sdk.ui_v2.common.components.GalleroZoomScope
import io.gallero.sdk.ui_v2.common.utils.LocalImageFetcherFactory
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.DaggerViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerDocumentBaseComponent
import io.gallero.sdk.ui_v2.di.components.DaggerDocumentCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule
import io.gallero.sdk.ui_v2.di.modules.DocumentModule
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostView
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel

/**
 * [DocumentScannerView] is a composable function which is used to instantiate the
 * document scanner UI.
 *
 * @param modifier A Modifier to set on this composable.
 * @param configuration A [DocumentScanningFlow] object that holds the configuration for the document scanner.
 * @param onDocumentSubmitted A callback that will be invoked with the id of the document when it's submitted.
 * @param onDocumentScannerClosed A callback with the [CloseReason] tells why the document scanner is closed.
 */
@Composable
fun DocumentScannerView(
    modifier: Modifier = Modifier,
    configuration: DocumentScanningFlow,
    onDocumentSubmitted: (String) -> Unit = { },
    onDocumentScannerClosed: (CloseReason) -> Unit = { }
) {
    val context = LocalContext.current

    // Built once and kept across recompositions; GalleroSDK receives the application context
    // rather than the composable's own context.
    val sdkUIComponent = remember {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(context = context.applicationContext).sdkComponent)
            .build()
    }

    // Both injectors start empty; their fields are filled only by the inject calls inside the
    // document base component block below.
    val documentModuleViewModelInjector = remember { ViewModelInjector() }
    val galleroImageFetcherFactoryInjector = remember { GalleroImageFetcherFactoryInjector() }

    val nativeConfig = LocalDocumentNativeConfiguration.current

    // The component itself is never read again; it is built for its inject side effects, which
    // must run before the factory is read for the host view model. With no remember keys, it keeps
    // the configuration and native configuration from the first composition.
    val documentBaseComponent = remember {
        DaggerDocumentBaseComponent
            .builder()
            .sDKUIComponent(sdkUIComponent)
            .documentBaseModule(
                DocumentBaseModule(
                    configuration = configuration,
                    nativeConfiguration = nativeConfig,
                )
            )
            .build().also {
                it.inject(documentModuleViewModelInjector)
                it.inject(galleroImageFetcherFactoryInjector)
            }
    }

    // The factory is used only when the current ViewModelStoreOwner holds no
    // DocumentScannerHostViewModel yet, so the same instance and its state survive recompositions.
    val viewModel: DocumentScannerHostViewModel =
        viewModel(factory = documentModuleViewModelInjector.factory)

    val daggerViewModelInjector = remember {
        object : DaggerViewModelInjector() {
            /**
             * Every call builds a fresh camera component and injector, so each returned factory is
             * bound to its own arguments bundle while sharing the one host view model, flow and
             * native configuration.
             */
            override fun getFactory(arguments: Bundle): ViewModelProvider.Factory {
                val viewModelInjector = ViewModelInjector()
                DaggerDocumentCameraComponent
                    .builder()
                    .sDKUIComponent(sdkUIComponent)
                    .documentModule(
                        DocumentModule(
                            arguments = arguments,
                            baseViewModel = viewModel,
                            configuration = configuration,
                            nativeConfiguration = nativeConfig,
                        )
                    )
                    .build().also {
                        it.inject(viewModelInjector)
                    }
                return viewModelInjector.factory
            }
        }
    }

    // Makes the image fetcher factory, a zoom scope and the custom view-model injector available
    // to everything composed inside this block.
    CompositionLocalProvider(
        LocalImageFetcherFactory provides galleroImageFetcherFactoryInjector.imageFetcherFactory,
        LocalGalleroZoomElementScope provides GalleroZoomScope(),
        LocalViewModelInjector provides daggerViewModelInjector
    ) {
        // Gets the same host view model instance that every child factory captures.
        DocumentScannerHostView(
            modifier = modifier,
            onDocumentSubmitted = onDocumentSubmitted,
            onDocumentScannerClosed = onDocumentScannerClosed,
            hostViewModel = viewModel
        )
    }
}
