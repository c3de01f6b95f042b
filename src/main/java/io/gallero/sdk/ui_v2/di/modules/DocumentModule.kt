/*
 * Supplies the view models for each screen of the document scanning flow (camera, reorder, review,
 * cropping and acknowledgement) as entries in a ViewModel map keyed by class. The module is built
 * with the launch arguments, an existing DocumentScannerHostViewModel and the two configurations.
 * It exposes each of these as a scoped binding, so every screen view model in one component gets
 * the same host instance and the same Bundle. Each provider reads the settings it needs from
 * DocumentScanningFlow, so changing a screen's options means changing the configuration path read
 * here.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementViewModel
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraViewModel
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderViewModel
import io.gallero.sdk.ui_v2.document.screen.review.ReviewViewModel
import io.gallero.sdk.util.snap.SoundControllerImpl

@Module
class DocumentModule(
    private val arguments: Bundle,
    private val baseViewModel: DocumentScannerHostViewModel,
    private val configuration: DocumentScanningFlow,
    private val nativeConfiguration: DocumentNativeConfiguration,
) {

    @PerComposable
    @Provides
    @JvmName("provideArgumentsBundle\$rtu_ui_v2_bundle_release")
    internal fun provideArgumentsBundle(): Bundle = arguments

    /**
     * The host view model is built elsewhere and passed in through the constructor. That is how
     * every screen view model gets one shared host instance instead of each building its own.
     */
    @PerComposable
    @Provides
    @JvmName("provideBaseDocumentViewModel\$rtu_ui_v2_bundle_release")
    internal fun provideBaseDocumentViewModel(): DocumentScannerHostViewModel = baseViewModel

    @PerComposable
    @Provides
    @JvmName("provideDocumentScanningFlow\$rtu_ui_v2_bundle_release")
    internal fun provideDocumentScanningFlow(): DocumentScanningFlow = configuration

    @PerComposable
    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): DocumentNativeConfiguration = nativeConfiguration

    /**
     * Builds the camera screen view model. A new ContourDetectorFrameHandler and a new
     * SoundControllerImpl are created on every call. The ContourDetector comes from the graph and
     * is passed both on its own and wrapped in the frame handler.
     */
    @IntoMap
    @ViewModelKey(DocumentCameraViewModel::class)
    @Provides
    fun provideDocumentScanningCameraViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        contourDetector: ContourDetector,
        documentQualityAnalyzer: DocumentQualityAnalyzer,
        dispatchersProvider: IDispatchersProvider,
        context: Context,
        arguments: Bundle
    ): ViewModel {
        return DocumentCameraViewModel(
            config = configuration.screens.camera,
            appearance = configuration.appearance,
            defaultFilter = configuration.outputSettings.defaultFilter,
            acknowledgmentMode = configuration.screens.camera.acknowledgement.acknowledgementMode,
            contentResolver = context.contentResolver,
            cameraSession = baseViewModel,
            frameHandler = ContourDetectorFrameHandler(context, contourDetector),
            flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            ioDispatcher = dispatchersProvider.io,
            backgroundDispatcher = dispatchersProvider.background,
            soundController = SoundControllerImpl(context),
            arguments = arguments,
            contourDetector = contourDetector,
            documentQualityAnalyzer = documentQualityAnalyzer
        )
    }

    @IntoMap
    @ViewModelKey(ReorderViewModel::class)
    @Provides
    fun provideReorderViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        dispatchersProvider: IDispatchersProvider,
    ): ViewModel {
        return ReorderViewModel(
            screenConfiguration = configuration.screens.reorderPages,
            bottomBarBackgroundColor = configuration.appearance.bottomBarBackgroundColor,
            topBarBackgroundColor = configuration.appearance.topBarBackgroundColor,
            baseViewModel = baseViewModel,
            main = dispatchersProvider.background
        )
    }

    @IntoMap
    @ViewModelKey(ReviewViewModel::class)
    @Provides
    fun provideReviewViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        dispatchersProvider: IDispatchersProvider,
        fileIOProcessor: FileIOProcessor,
        arguments: Bundle
    ): ViewModel {
        return ReviewViewModel(
            config = configuration.screens.review,
            pagesLimit = configuration.outputSettings.pagesScanLimit.takeIf { it != 0 }
                ?: Integer.MAX_VALUE,
            scanSession = baseViewModel,
            bottomBarBackground = configuration.appearance.bottomBarBackgroundColor,
            topBarBackground = configuration.appearance.topBarBackgroundColor,
            backgroundDispatcher = dispatchersProvider.background,
            fileIOProcessor = fileIOProcessor,
            arguments = arguments
        )
    }

    @IntoMap
    @ViewModelKey(CroppingViewModel::class)
    @Provides
    fun provideCroppingViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        detector: ContourDetector,
        documentQualityAnalyzer: DocumentQualityAnalyzer,
        dispatchersProvider: IDispatchersProvider,
        arguments: Bundle
    ): ViewModel {
        // Cropping gets the contour detector, the quality analyzer and the configured
        // documentAnalysisMode. Unlike reorder and review, which get only the background
        // dispatcher, it also gets the io dispatcher.
        return CroppingViewModel(
            config = configuration.screens.cropping,
            scanSession = baseViewModel,
            contourDetector = detector,
            documentAnalysisMode = configuration.outputSettings.documentAnalysisMode,
            documentQualityAnalyzer = documentQualityAnalyzer,
            bottomBarBackground = configuration.appearance.bottomBarBackgroundColor,
            topBarBackground = configuration.appearance.topBarBackgroundColor,
            ioDispatcher = dispatchersProvider.io,
            backgroundDispatcher = dispatchersProvider.background,
            arguments = arguments
        )
    }

    @IntoMap
    @ViewModelKey(AcknowledgementViewModel::class)
    @Provides
    fun provideAcknowledgementViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        dispatchersProvider: IDispatchersProvider,
        arguments: Bundle
    ): ViewModel {
        // The acknowledgement settings are read from under the camera screen configuration. This
        // is the same object whose acknowledgementMode the camera view model receives, so both
        // view models read one configuration.
        return AcknowledgementViewModel(
            config = configuration.screens.camera.acknowledgement,
            bottomBarBackground = configuration.appearance.bottomBarBackgroundColor,
            topBarBackground = configuration.appearance.topBarBackgroundColor,
            scanSession = baseViewModel,
            dispatcher = dispatchersProvider.background,
            arguments = arguments
        )
    }
}
