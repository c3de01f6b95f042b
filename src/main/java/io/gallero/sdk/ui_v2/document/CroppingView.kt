/*
 * Builds the cropping screen as a composable by wiring dependency-injection components and passing
 * the result to CroppingHostView. An SDK-level UI component is created from the application
 * context. A base component then injects a view-model factory and an image fetcher factory into
 * two holder objects. The host view model comes from that factory, scoped to the hosting activity,
 * and is handed to an injector that builds per-screen view-model factories on demand. These
 * objects reach descendants through composition locals, and the host view's close and success
 * events are reported with the configured document and page ids.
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
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.LocalGalleroZoomElementScope
import io.gallero.sdk.ui_v2.common.components.GalleroZoomScope
import io.gallero.sdk.ui_v2.common.utils.LocalImageFetcherFactory
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.DaggerViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerCroppingBaseComponent
import io.gallero.sdk.ui_v2.di.components.DaggerCroppingComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule
import io.gallero.sdk.ui_v2.di.modules.CroppingModule
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.CroppingHostView
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel

@Composable
fun CroppingView(
    modifier: Modifier = Modifier,
    configuration: CroppingConfiguration,
    onSucceeded: (docId: String, pageId: String) -> Unit = { _, _ -> },
    onCroppingClosed: (docId: String, pageId: String, reason: CloseReason) -> Unit = { _, _, _ -> },
) {
    val context = LocalContext.current
    // Built once per composition from the application context rather than the activity context.
    val sdkComponent = remember {
        val applicationContext = context.applicationContext
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(applicationContext).sdkComponent)
            .build()
    }
    val viewModelInjector = remember { ViewModelInjector() }
    val imageFetcherFactoryInjector = remember { GalleroImageFetcherFactoryInjector() }

    //Dependencies
    val documentNativeConfiguration = LocalDocumentNativeConfiguration.current
    // Kept only for its side effect: both holders must be injected before factory is read below
    // and before imageFetcherFactory is provided to descendants.
    remember {
        DaggerCroppingBaseComponent
            .builder()
            .sDKUIComponent(sdkComponent)
            .croppingBaseModule(
                CroppingBaseModule(
                    configuration = configuration,
                    nativeConfiguration = documentNativeConfiguration
                )
            )
            .build()
            .also { component ->
                component.inject(viewModelInjector)
                component.inject(imageFetcherFactoryInjector)
            }
    }

    val factory = viewModelInjector.factory
    // The hosting context must be a BaseActivity; any other context makes this cast throw
    // ClassCastException.
    val activity = LocalContext.current as BaseActivity
    // With the activity as ViewModelStoreOwner, the same host view model instance is returned
    // across recompositions and is shared with anything else using that activity's store.
    val baseViewModel =
        viewModel<CroppingHostViewModel>(viewModelStoreOwner = activity, factory = factory)

    val daggerViewModelInjector = remember {
        object : DaggerViewModelInjector() {
            /**
             * Each call builds a new CroppingComponent and a fresh ViewModelInjector for the given
             * arguments bundle, so factories are not shared between callers; the host view model
             * and both configurations go into CroppingModule alongside the bundle.
             */
            override fun getFactory(arguments: Bundle): ViewModelProvider.Factory {
                val viewModelInjector = ViewModelInjector()
                DaggerCroppingComponent
                    .builder()
                    .sDKUIComponent(sdkComponent)
                    .croppingModule(
                        CroppingModule(
                            arguments = arguments, baseViewModel, configuration, documentNativeConfiguration
                        )
                    )
                    .build()
                    .inject(viewModelInjector)
                return viewModelInjector.factory
            }
        }
    }

    // Descendants read the image fetcher factory, a zoom scope and the per-screen injector from
    // these locals instead of receiving them as parameters.
    CompositionLocalProvider(
        LocalImageFetcherFactory provides imageFetcherFactoryInjector.imageFetcherFactory,
        LocalGalleroZoomElementScope provides GalleroZoomScope(),
        LocalViewModelInjector provides daggerViewModelInjector,
    ) {
        // Both callbacks attach the document and page ids taken from configuration to what the
        // host view reports.
        CroppingHostView(
            modifier = modifier,
            onCroppingClosed = { reason ->
                onCroppingClosed(configuration.documentUuid, configuration.pageUuid, reason)
            },
            onSucceeded = {
                onSucceeded(configuration.documentUuid, configuration.pageUuid)
            },
            hostViewModel = baseViewModel
        )
    }
}
