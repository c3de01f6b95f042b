/*
 * Supplies the barcode screens' configurations and registers three use-case view models in a map
 * keyed by each model's class. Each view model provider takes the two configurations from this
 * module, the detector and Context from SDKUIComponent, and the dispatchers from
 * DispatchersModule. The providers are unscoped, so every request builds a fresh view model.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.util.snap.SoundControllerImpl

/**
 * Module provides a [BarcodeScannerConfiguration], a [BarcodeNativeConfiguration] and the barcode use case view models
 */
@Module
@StabilityInferred(parameters = 1)
class BarcodeModule(
    private val configuration: BarcodeScannerConfiguration,
    private val nativeConfiguration: BarcodeNativeConfiguration
) {

    /**
     * Scoped per composable, but because it returns the constructor argument, every request gets
     * the same configuration object in any case.
     */
    @Provides
    @PerComposable
    @JvmName("provideBarcodeScannerConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideBarcodeScannerConfiguration(): BarcodeScannerConfiguration {
        return configuration
    }

    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): BarcodeNativeConfiguration {
        return nativeConfiguration
    }

    /**
     * The class named in ViewModelKey becomes this entry's map key, so it must match the type
     * actually built; two entries with the same key make the graph fail to build.
     */
    @Provides
    @IntoMap
    @ViewModelKey(FindAndPickUseCaseViewModel::class)
    fun provideFindAndPickUseCaseViewModel(
        configuration: BarcodeScannerConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        detector: GalleroBarcodeDetector,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        // The flash flag is read from the package manager through the standard camera-flash
        // feature name each time a model is built, and is false on devices without a flash; each
        // model also gets its own new SoundControllerImpl from the same Context.
        return FindAndPickUseCaseViewModel(
            configuration,
            nativeConfiguration,
            detector,
            dispatchersProvider.background,
            context.packageManager.hasSystemFeature("android.hardware.camera.flash"),
            SoundControllerImpl(context)
        )
    }

    @Provides
    @IntoMap
    @ViewModelKey(SingleScanningUseCaseViewModel::class)
    fun provideSingleScanningUseCaseViewModel(
        configuration: BarcodeScannerConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        detector: GalleroBarcodeDetector,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        // Same arguments in the same positional order as the find-and-pick model; only the view
        // model class differs.
        return SingleScanningUseCaseViewModel(
            configuration,
            nativeConfiguration,
            detector,
            dispatchersProvider.background,
            context.packageManager.hasSystemFeature("android.hardware.camera.flash"),
            SoundControllerImpl(context)
        )
    }

    @Provides
    @IntoMap
    @ViewModelKey(MultipleScanningUseCaseViewModel::class)
    fun provideMultipleScanningUseCaseViewModel(
        configuration: BarcodeScannerConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        detector: GalleroBarcodeDetector,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        // The wiring is the same again, so a change to any one constructor's parameters must be
        // repeated in all three providers.
        return MultipleScanningUseCaseViewModel(
            configuration,
            nativeConfiguration,
            detector,
            dispatchersProvider.background,
            context.packageManager.hasSystemFeature("android.hardware.camera.flash"),
            SoundControllerImpl(context)
        )
    }
}
