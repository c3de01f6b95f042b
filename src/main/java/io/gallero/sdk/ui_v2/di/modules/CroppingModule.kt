/*
 * Wires one crop screen. The caller passes in an argument bundle, an existing
 * CroppingHostViewModel and both configurations, and the module exposes each as a binding. It then
 * registers a CroppingViewModel built from them, plus the contour detector and quality analyzer
 * from SDKUIComponent. Because the host model is passed in rather than created, the crop view
 * model gets the very host instance the caller supplied.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel

/**
 * Module that provides a [CroppingViewModel] via [CroppingComponent]
 */
@Module
@StabilityInferred(parameters = 0)
class CroppingModule(
    private val arguments: Bundle,
    private val baseViewModel: CroppingHostViewModel,
    private val configuration: CroppingConfiguration,
    private val nativeConfiguration: DocumentNativeConfiguration,
) {

    @Provides
    @PerComposable
    @JvmName("provideConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideConfiguration(): CroppingConfiguration {
        return configuration;
    }

    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): DocumentNativeConfiguration {
        return nativeConfiguration;
    }

    /**
     * This binding is what the baseViewModel parameter below resolves to inside this component,
     * since nothing else here builds a host.
     */
    @Provides
    @PerComposable
    @JvmName("provideBaseViewModel\$rtu_ui_v2_bundle_release")
    internal fun provideBaseViewModel(): CroppingHostViewModel {
        return baseViewModel;
    }

    @Provides
    @PerComposable
    @JvmName("provideArgumentsBundle\$rtu_ui_v2_bundle_release")
    internal fun provideArgumentsBundle(): Bundle {
        return arguments;
    }

    @Provides
    @IntoMap
    @ViewModelKey(CroppingViewModel::class)
    fun provideCroppingViewModel(
        baseViewModel: CroppingHostViewModel,
        configuration: CroppingConfiguration,
        detector: ContourDetector,
        documentQualityAnalyzer: DocumentQualityAnalyzer,
        dispatchersProvider: IDispatchersProvider,
    ): ViewModel {
        // The view model gets its own arguments holding the page to crop
        val pageArguments = Bundle()
        // With a pageUuid of "p1", the bundle maps pageIdArg to "p1"; the bundle is built fresh
        // for each view model.
        pageArguments.putString("pageIdArg", configuration.pageUuid)
        // The arguments are positional: the bottom bar color comes before the top bar color, and
        // the io dispatcher before the background one, so swapping either pair would not be caught
        // if their types match.
        return CroppingViewModel(
            configuration.cropping,
            baseViewModel,
            detector,
            configuration.documentAnalysisMode,
            documentQualityAnalyzer,
            configuration.appearance.bottomBarBackgroundColor,
            configuration.appearance.topBarBackgroundColor,
            dispatchersProvider.io,
            dispatchersProvider.background,
            pageArguments,
        )
    }

}
