/*
 * Collects SDK configuration through chained builder calls and applies it when initialize runs.
 * Some calls write to default shared preferences or the storage module at once, while the rest are
 * held in fields until initialize. initialize picks a logger and clears a stored license key if
 * license wasn't called on this builder. It then loads the native libraries, sets up the license
 * manager with a wrapped error handler and marks the SDK initialized. After that it queues blob
 * preparation and optional GPU model precompiling on a shared single-thread dispatcher, publishes
 * settings to GalleroSdkModule and returns the license status.
 */
package io.gallero.sdk

import android.app.Application
import android.preference.PreferenceManager
import android.util.Log
import io.gallero.common.util.NativeLibraryLoader
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlin.io.deleteRecursively
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Use this builder class to initialize main Gallero SDK infrastructure with such stuff as license key checking and management, Logger implementations, blobs resources downloader and configurator etc.
 */
class GalleroSDKInitializer : SdkInitializer, GalleroSdkInitializerCommonApi<GalleroSDKInitializer> {

    /**
     * Process-wide state shared by every initializer instance.
     */
    companion object : Initializable {
        /**
         * Set to true only by initialize, after the license manager is configured, and never reset
         * here.
         */
        private var initialized = false

        /**
         * One thread serves all background work from every instance, so the blob job and the GPU
         * precompile job queued by one initialize call run one after the other, blobs first.
         */
        private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        /** Helper method to check Gallero SDK initialization status */
        @JvmStatic
        override fun isInitialized() = initialized
    }

    /**
     * When null at initialize, a logger is chosen from useLog instead. Between logger and
     * withLogging(false), whichever is called last wins.
     */
    var logger: Logger? = null
    var useLog: Boolean = false

    /**
     * Only when true is the resolved logger also handed to NativeLogger.
     */
    private var enableNativeLogging: Boolean = false
    /**
     * Stays false unless license is called on this builder, in which case initialize keeps the
     * stored key instead of removing it.
     */
    private var licenseSet: Boolean = false
    private var prepareOCRLanguagesBlobs: Boolean = false
    private var precompileGpuMlModels: Boolean = false
    /**
     * Assigned only in precompileGpuMlModels, which also sets the flag, so prepareTensorFlow never
     * reads it unassigned.
     */
    private lateinit var precompilingGpuMlModelsCallback: () -> Unit

    private var allowXnnpackAcceleration: Boolean = true
    private var allowGpuAcceleration: Boolean = true
    private var licenseErrorHandler: IGalleroSDKLicenseErrorHandler? = null
    private var contourDetectorType = ContourDetector.Type.ML_BASED
    private var documentDraftExtractor: DocumentDraftExtractor? = null
    private var ocrSettings: OcrSettings = OcrSettings.Builder().build()
    private var cameraUiSettings: CameraUiSettings = CameraUiSettings(true)
    private var pdfImagesExtractorSettings: PdfImagesExtractorSettings = PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)

    /**
     * Background jobs are launched in this scope but with singleThreadDispatcher overriding the
     * main dispatcher. Nothing here cancels the scope.
     */
    private val mainScope: CoroutineScope = MainScope()

    // using this section for shaping GalleroSDKInitializer configuration
    ////////////////////////////////////////////////////////////////////////

    /**
     * By default the SDK allows using GPU for hardware-accelerated ML operations.
     * Using this flag you can disable GPU usage.
     */
    fun allowGpuAcceleration(enable: Boolean) = apply {
        allowGpuAcceleration = enable
    }

    /**
     * By default the SDK allows XNNPack hardware acceleration for ML operations.
     * Using this flag you can disable it.
     */
    fun allowXnnpackAcceleration(enable: Boolean) = apply {
        allowXnnpackAcceleration = enable
    }

    /**
     * Set [ContourDetector.Type] for all future contour detections (ML_BASED by default)
     */
    fun contourDetectorType(type: ContourDetector.Type) = apply {
        contourDetectorType = type
    }

    /**
     * Register a handler that is notified about license errors.
     */
    fun licenceErrorHandler(licenseErrorHandler: IGalleroSDKLicenseErrorHandler) = apply {
        this.licenseErrorHandler = licenseErrorHandler
    }

    /**
     * Stores the SDK license key, which is applied on [initialize].
     */
    fun license(application: Application, license: String) = apply {
        // The key is persisted in shared preferences and survives restarts. It is removed only by
        // an initialize on a builder where this method wasn't called.
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit().putString("GALLERO_SDK_LICENSE_KEY", license).apply()
        licenseSet = true
    }

    /**
     * Set [DocumentDraftExtractor] for advanced data extraction from your documents
     */
    fun documentDraftExtractor(extractor: DocumentDraftExtractor) = apply {
        this.documentDraftExtractor = extractor
    }

    /**
     * Sets a custom path for the OCR blobs.
     */
    fun ocrBlobsPath(application: Application, ocrBlobsPath: String) = apply {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit().putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrBlobsPath).apply()
    }

    /**
     * Set [PdfImagesExtractor.Type] used for extracting images from PDFs (ANDROID_PDF_WRITER by default)
     */
    fun pdfImagesExtractorType(type: PdfImagesExtractor.Type) = apply {
        // copy(type) replaces the extractor type and keeps any other properties of the current
        // settings.
        pdfImagesExtractorSettings = pdfImagesExtractorSettings.copy(type)
    }

    /**
     * Enables pre-compiling of GPU ML models on initialization; [precompilingCallback] is invoked on the main thread when it is done.
     */
    fun precompileGpuMlModels(precompilingCallback: () -> Unit = {}) = apply {
        // The callback is stored before the flag is raised, which keeps the lateinit field
        // assigned whenever the flag is true.
        precompilingGpuMlModelsCallback = precompilingCallback
        precompileGpuMlModels = true
    }

    /**
     * Enables fetching the OCR language and PDF font blobs on initialization (off by default).
     */
    fun prepareOCRLanguagesBlobs(prepareOCRLanguagesBlobs: Boolean) = apply {
        this.prepareOCRLanguagesBlobs = prepareOCRLanguagesBlobs
    }

    /**
     * Sets a custom directory for the SDK files, creating it if it doesn't exist.
     */
    fun sdkFilesDirectory(application: Application, sdkFilesDirectory: File) = apply {
        // Because exists() short-circuits, mkdirs runs only for a missing directory. If mkdirs
        // fails, the method throws before anything is stored.
        if (!sdkFilesDirectory.exists() && !sdkFilesDirectory.mkdirs()) {
            throw IOException("Can't create custom SDK files directory, please provide the absolute path by using either the File(getFilesDir(), \"custom_dir/path\") or File(getExternalFilesDir(null), \"custom_dir/path\"")
        }
        // File.path is stored exactly as given, so a relative File is stored as a relative path.
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit().putString("CUSTOM_SDK_FILES_PATH", sdkFilesDirectory.path).apply()
    }

    /**
     * Enables or disables file encryption for files stored by the SDK, optionally with a custom [fileIOProcessor].
     */
    fun useFileEncryption(
        enableFileEncryption: Boolean,
        fileIOProcessor: FileIOProcessor? = null
    ) = apply {
        // Settings are pushed to SdkStorageModule immediately, not at initialize. A second call
        // replaces them entirely, so omitting fileIOProcessor then drops a processor passed
        // earlier.
        val storageSettingsBuilder = FileStorageSettings.Builder()
            .useFileEncryption(enableFileEncryption)

        // Applied only when non-null; otherwise the builder keeps its default processor.
        fileIOProcessor?.let(storageSettingsBuilder::useCustomFileIOProcessor)

        SdkStorageModule.setFileStorageSettings(storageSettingsBuilder.build())
    }

    /** Sets the OCR settings */
    fun useOcrSettings(ocrSettings: OcrSettings) = apply {
        this.ocrSettings = ocrSettings
    }

    /**
     * Set global Gallero SDK page storage settings.
     */
    fun usePageStorageSettings(pageStorageSettings: PageStorageSettings) = apply {
        // Takes effect immediately, independent of initialize.
        SdkStorageModule.setPageStorageSettings(pageStorageSettings)
    }

    /**
     * Inner class, so it reads the enclosing builder's prepareOCRLanguagesBlobs at the moment
     * prepareBlobs runs.
     */
    inner class PrepareBlobsTask(val application: Application) {

        /**
         * The file is resolved inside the try, so an IOException from computing its location is
         * swallowed just like one from deleting. Results of delete and deleteRecursively are
         * ignored, so a missing file passes silently.
         */
        private fun cleanupBlob(blobLazySafeGetter: () -> File, isDirectory: Boolean) {
            try {
                val blob = blobLazySafeGetter()
                if (isDirectory) {
                    blob.deleteRecursively()
                } else {
                    blob.delete()
                }
            } catch (e: IOException) {
                // do nothing
            }
        }

        /**
         * Each blob is fetched on its own. An IOException is logged and the loop moves on, so one
         * failed download doesn't stop the rest. Other exception types propagate.
         */
        private fun fetchBlobs(blobs: Collection<Blob>, blobManager: BlobManager, logger: Logger) {
            for (blob in blobs) {
                try {
                    blobManager.fetch(blob)
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e(
                        "PrepareBlobsTask",
                        "Could not fetch blob! /n Blob local path: " + blob.localPath + " /n Blob remote path: " + blob.remotePath
                    )
                }
            }
        }

        /**
         * Gathers blobs for every type first, skipping types whose lookup throws IOException, and
         * then fetches them all. For example, if the OCR_BLOBS lookup fails but PDF_FONT succeeds,
         * only the font blobs are fetched.
         */
        private fun fetchBlobs(blobTypes: List<BlobType>, blobFactory: BlobFactory, blobManager: BlobManager, logger: Logger) {
            val blobs: MutableList<Blob> = mutableListOf()
            for (blobType in blobTypes) {
                try {
                    blobs.addAll(blobFactory.getBlobsForType(blobType))
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e("PrepareBlobsTask", "Could not fetch $blobType blobs!")
                }
            }
            fetchBlobs(blobs, blobManager, logger)
        }

        /**
         * Each listed blob is removed in a separate call, folders recursively, so a failure on one
         * entry never skips the others.
         */
        private fun cleanupDeprecatedBlobs(blobManager: BlobManager) {
            cleanupBlob({ blobManager.documentDetectorModelFile }, false)
            cleanupBlob({ blobManager.barcodeBinarizationModelFile }, false)
            cleanupBlob({ blobManager.filterPredictionModelFile }, false)
            cleanupBlob({ blobManager.barcodeDetectionModelFile }, false)
            cleanupBlob({ blobManager.mrzCascadeFile }, false)
            cleanupBlob({ blobManager.mrzTrainedDataFile }, false)
            cleanupBlob({ blobManager.idCardScannerModelsFolderFile }, true)
            cleanupBlob({ blobManager.genericTextRecognizerModelsFolderFile }, true)
            cleanupBlob({ blobManager.dcModelsFolderFile }, true)
            cleanupBlob({ blobManager.blurEstimatorModelFile }, false)
            cleanupBlob({ blobManager.checkDigitPredictionModelFile }, false)
            cleanupBlob({ blobManager.banksDataFile }, false)
            cleanupBlob({ blobManager.imageProcessorModelsFolderFile }, true)
        }

        /**
         * Runs on singleThreadDispatcher, off the caller's thread. Fetching happens before
         * cleanup.
         */
        fun prepareBlobs() {
            val sdk = GalleroSDK(application)
            val blobManager = sdk.createBlobManager()
            val blobFactory = sdk.createBlobFactory()
            val logger = LoggerProvider.getLogger()

            // Off by default; enabled only through prepareOCRLanguagesBlobs(true).
            if (prepareOCRLanguagesBlobs) {
                fetchBlobs(listOf(BlobType.OCR_BLOBS, BlobType.PDF_FONT), blobFactory, blobManager, logger)
            }

            // Runs on every initialize, whatever the fetch flag is.
            cleanupDeprecatedBlobs(blobManager)
        }
    }

    /**
     * Sets a custom logger, which is used on [initialize] instead of the default one.
     */
    override fun logger(logger: Logger) = apply {
        this.logger = logger
    }

    /**
     * Loads the TFLite and Gallero SDK native libraries.
     */
    private fun loadNativeLibraries() {
        // tflite is loaded before scanbotsdk; a library that is not installed is skipped (see
        // NativeLibraryLoader).
        NativeLibraryLoader.loadLibrary("tflite")
        NativeLibraryLoader.loadLibrary("scanbotsdk")
    }

    private fun prepareBlobs(application: Application) {
        // Fire-and-forget: initialize doesn't wait for it. Only IOException is caught inside the
        // task.
        mainScope.launch(singleThreadDispatcher) {
            PrepareBlobsTask(application).prepareBlobs()
        }
    }

    private fun prepareTensorFlow(application: Application) {
        // Runs synchronously on the calling thread with the two acceleration flags, before any
        // precompile job is queued.
        TensorFlowUtils.prepareTensorFlow(allowXnnpackAcceleration, allowGpuAcceleration)
        if (precompileGpuMlModels) {
            // Queued on the same single thread behind the blob job, so precompiling starts only
            // after blob preparation finishes.
            mainScope.launch(singleThreadDispatcher) {
                TensorFlowUtils.precompilePrograms(application.codeCacheDir.absolutePath)
                // The user callback always runs on the main thread, after precompilePrograms
                // returns.
                withContext(Dispatchers.Main) {
                    precompilingGpuMlModelsCallback()
                }
            }
        }
    }

    override fun useCameraXRtuUi(enable: Boolean) = apply {
        // Replaces the whole settings object; the last call wins.
        cameraUiSettings = CameraUiSettings(enable)
    }

    override fun withLogging(useLog: Boolean, enableNativeLogging: Boolean) = apply {
        if (useLog) {
            // The warning is logged whenever useLog is true; no build type is checked.
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        }

        this.useLog = useLog
        this.enableNativeLogging = enableNativeLogging
        // false installs a StubLogger over any earlier custom logger. true leaves the logger field
        // untouched, so initialize falls back to DebugLog only if no logger was set.
        if (!useLog) {
            this.logger = StubLogger()
        }
    }

    override fun initialize(application: Application): SdkLicenseInfo {
        // Precedence is the custom logger first, then DebugLog if useLog is true, otherwise
        // StubLogger.
        val logger = logger ?: if (useLog) {
            DebugLog(application)
        } else {
            StubLogger()
        }
        LoggerProvider.setLogger(logger)

        // Removes a key stored by an earlier builder, so a previous license() call doesn't carry
        // over to this run.
        if (!licenseSet) {
            PreferenceManager.getDefaultSharedPreferences(application)
                .edit().remove("GALLERO_SDK_LICENSE_KEY").apply()
        }

        loadNativeLibraries()

        // Read back from LoggerProvider, so later steps use whatever logger the provider holds
        // after setLogger.
        val resultLogger = LoggerProvider.getLogger()

        if (enableNativeLogging) {
            NativeLogger.setNativeLogger(resultLogger)
        }

        // Must run before getInstance so that the manager exists when the error handler is
        // attached.
        SapSingleton.initializeSapManager(application)

        val sapManager = SapSingleton.getInstance()
        // The user handler may be null; it is wrapped together with the resolved logger.
        sapManager.setLicenceErrorHandler(SDKLicenseErrorHandlerImpl(licenseErrorHandler, resultLogger))

        // Set before the background jobs are queued and before the module settings are published
        // below.
        initialized = true

        prepareBlobs(application)

        prepareTensorFlow(application)

        // Read after the background jobs have been queued; they may still be running.
        val result = sapManager.licenseStatus

        resultLogger.i("GalleroSDKInitializer", result.licenseStatusMessage)

        // Settings are published last. A null extractor is passed through as is.
        GalleroSdkModule.setDocumentDraftExtractor(documentDraftExtractor)
        GalleroSdkModule.setOcrSettings(ocrSettings)
        GalleroSdkModule.setCameraUiSettings(cameraUiSettings)
        // Only the detector type is set here; every other contour setting keeps the builder's
        // default.
        GalleroSdkModule.setContourDetectorSettings(
            ContourDetectorSettings.Builder()
                .useType(contourDetectorType)
                .build()
        )
        GalleroSdkModule.setPdfImagesExtractorSettings(pdfImagesExtractorSettings)

        // Returned status comes from the license manager, not from any background job.
        return result
    }
}
