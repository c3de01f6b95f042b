/*
 * Entry point to the SDK's services. Each create* call builds a new object over the shared storage
 * folder (<files>/gallero-sdk, or the folder given to GalleroSDKInitializer.sdkFilesDirectory) with
 * the settings the initializer published. licenseInfo is the licence manager's current answer.
 */
package io.gallero.sdk

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import io.gallero.sap.SapManager
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.vin.VinScanner
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds only an application context. Every service here is built anew on each call, so two calls
 * give separate objects that share the folders under filesDirectory and read the settings holders
 * at call time, not at construction.
 */
class GalleroSDK(context: Context) {
    /**
     * Keeps the application context when there is one, so an Activity passed in is not retained by
     * this object; falls back to the given context when applicationContext is null.
     */
    private val context: Context = context.applicationContext ?: context

    /** The SDK's storage folder, created on first use. */
    val filesDirectory: File
        get() = (PreferenceManager.getDefaultSharedPreferences(context).getString("CUSTOM_SDK_FILES_PATH", null)
            ?.takeIf { it.isNotEmpty() }?.let { File(it) } ?: File(context.filesDir, "gallero-sdk")).also { it.mkdirs() }

    /**
     * Asks the licence singleton on every read, so the result follows the key stored at that
     * moment rather than a value captured when this object was made.
     */
    val licenseInfo: SdkLicenseInfo
        get() = SapSingleton.getInstance().licenseStatus

    /**
     * A custom processor from the storage settings wins; otherwise useFileEncryption picks AES
     * with its key file at <filesDirectory>/.key, or the default processor. The choice is made per
     * call, so files written before a settings change are later read through whichever processor
     * the new settings select.
     */
    fun fileIOProcessor(): FileIOProcessor {
        val settings = SdkStorageModule.fileStorageSettings
        return settings.customFileIOProcessor
            ?: if (settings.useFileEncryption) AESEncryptedFileIOProcessor(File(filesDirectory, ".key")) else DefaultFileIOProcessor()
    }

    /**
     * Document storage rooted at <filesDirectory>/documents; documentApi and the component's page
     * and document providers each build their own instance from here.
     */
    private fun documentStorage() = DocumentStorage(File(filesDirectory, "documents"), fileIOProcessor())

    /**
     * One DocumentStorage is made per read and shared by the DocumentApi and its PageFileStorage,
     * so both use the same storage object; the DocumentApi gets a separate processor instance from
     * a second fileIOProcessor call.
     */
    val documentApi: DocumentApi
        get() = documentStorage().let { DocumentApi(it, io.gallero.sdk.persistence.page.PageFileStorage(it), fileIOProcessor()) }

    /**
     * Repositories are cached per class in the process-wide map, so every GalleroSDK instance gets
     * the same one for the same Class. getOrPut on a ConcurrentMap never replaces an existing
     * entry, though the factory may still run when callers race. The cast holds because each entry
     * was built for its own key class.
     */
    fun <T> resultRepositoryForClass(clazz: Class<T>): ResultRepository<T> {
        @Suppress("UNCHECKED_CAST")
        return repositories.getOrPut(clazz) { ResultRepository(clazz) } as ResultRepository<T>
    }

    /**
     * The detector type is read from GalleroSdkModule on each call, so a changed setting only
     * affects detectors made afterwards.
     */
    fun createContourDetector(): ContourDetector = ContourDetector(GalleroSdkModule.contourDetectorSettings.type)

    /**
     * Legacy page storage under <filesDirectory>/snapping_pages, with its own processor and
     * contour detector.
     */
    fun createPageFileStorage(): PageFileStorage =
        PageFileStorage(File(filesDirectory, "snapping_pages"), fileIOProcessor(), createContourDetector(), SdkStorageModule.pageStorageSettings)

    fun createPageProcessor(): PageProcessor = PageProcessor(createPageFileStorage(), createContourDetector())

    fun createBarcodeDetector(): GalleroBarcodeDetector = GalleroBarcodeDetector()

    fun createBarcodeFileStorage(): BarcodeFileStorage = BarcodeFileStorage(File(filesDirectory, "barcode_images"))

    fun createCleaner(): Cleaner = Cleaner(File(filesDirectory, "snapping_documents"), File(filesDirectory, "draft_pages"))

    fun createBlobManager(): BlobManager = BlobManager(File(filesDirectory, "blobs"))

    fun createBlobFactory(): BlobFactory = BlobFactory()

    fun createDocumentQualityAnalyzer(): DocumentQualityAnalyzer = DocumentQualityAnalyzer()

    /**
     * The recognizer gets a blob manager over <filesDirectory>/blobs and its own PDF renderer over
     * <filesDirectory>/pdfs.
     */
    fun createOcrRecognizer(): OpticalCharacterRecognizer = OpticalCharacterRecognizer(createBlobManager(), createPdfRenderer())

    fun createPdfRenderer(): PDFRenderer = PDFRenderer(fileIOProcessor(), File(filesDirectory, "pdfs"))

    fun createPdfPagesExtractor(): PdfPagesExtractor = PdfPagesExtractor(createPageFileStorage())

    fun createPdfImagesExtractor(): PdfImagesExtractor = PdfImagesExtractor(GalleroSdkModule.pdfImagesExtractorSettings)

    fun createTiffWriter(): TIFFWriter = TIFFWriter(fileIOProcessor())

    fun createMrzScanner(): MRZScanner = MRZScanner()

    fun createHealthInsuranceCardScanner(): HealthInsuranceCardScanner = HealthInsuranceCardScanner()

    fun createGenericDocumentRecognizer(): GenericDocumentRecognizer = GenericDocumentRecognizer()

    fun createCheckRecognizer(): CheckRecognizer = CheckRecognizer()

    fun createMedicalCertificateRecognizer(): MedicalCertificateRecognizer = MedicalCertificateRecognizer()

    fun createVinScanner(): VinScanner = VinScanner()

    fun createLicensePlateScanner(): LicensePlateScanner = LicensePlateScanner()

    fun createGenericTextRecognizer(): GenericTextRecognizer = DefaultGenericTextRecognizer()

    /**
     * Each read returns a new component. Most of its methods forward to the create* factories, so
     * each call yields a fresh object. The camera and storage settings come from shared holders,
     * the repositories come from the process-wide map, and sapManager returns the licence
     * singleton.
     */
    val sdkComponent: SdkComponent
        get() = object : SdkComponent {
            override fun provideContext(): Context = context
            override fun provideApplication(): Application = context as Application
            override fun provideFileIOProcessor() = fileIOProcessor()
            override fun provideImageFileIOProcessor() = ImageFileIOProcessor(fileIOProcessor())
            override fun provideDocumentApi() = documentApi
            override fun provideCameraUiSettings(): CameraUiSettings = GalleroSdkModule.cameraUiSettings
            // A non-legacy page storage over a new document storage, not the instance that
            // provideDocumentStorage returns.
            override fun providePageFileStorage() = io.gallero.sdk.persistence.page.PageFileStorage(documentStorage())
            override fun provideDocumentStorage() = documentStorage()
            override fun provideBarcodeFileStorage() = createBarcodeFileStorage()
            override fun providePageStorageSettings(): PageStorageSettings = SdkStorageModule.pageStorageSettings
            @Suppress("UNCHECKED_CAST")
            override fun resultRepositories(): Set<ResultRepository<Any>> = repositories.values.toSet() as Set<ResultRepository<Any>>
            override fun contourDetector() = createContourDetector()
            override fun documentQualityAnalyzer() = createDocumentQualityAnalyzer()
            override fun barcodeDetector() = createBarcodeDetector()
            override fun cleaner() = createCleaner()
            override fun blobManger() = createBlobManager()
            override fun mrzScanner() = createMrzScanner()
            override fun genericDocumentRecognizer() = createGenericDocumentRecognizer()
            override fun genericTextRecognizer() = createGenericTextRecognizer()
            override fun mcRecognizer() = createMedicalCertificateRecognizer()
            override fun licensePlateScanner() = createLicensePlateScanner()
            override fun sapManager(): SapManager = SapSingleton.getInstance()
            override fun vinScanner() = createVinScanner()
            override fun checkRecognizer() = createCheckRecognizer()
        }

    private companion object {
        /**
         * Shared by every GalleroSDK instance in the process; nothing here removes entries.
         */
        val repositories = ConcurrentHashMap<Class<*>, ResultRepository<*>>()
    }
}
