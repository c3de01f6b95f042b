/*
 * Settings GalleroSDKInitializer publishes for the objects GalleroSDK creates later.
 */
package io.gallero.sdk.di

import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.ui.camera.CameraUiSettings

object GalleroSdkModule {
    /**
     * Null until setDocumentDraftExtractor is called, so readers must handle the absent case.
     */
    @Volatile private var _documentDraftExtractor: DocumentDraftExtractor? = null
    val documentDraftExtractor: DocumentDraftExtractor? get() = _documentDraftExtractor
    @Volatile private var _ocrSettings: OcrSettings = OcrSettings.Builder().build()
    val ocrSettings: OcrSettings get() = _ocrSettings
    @Volatile private var _cameraUiSettings: CameraUiSettings = CameraUiSettings(true)
    val cameraUiSettings: CameraUiSettings get() = _cameraUiSettings
    @Volatile private var _contourDetectorSettings: ContourDetectorSettings = ContourDetectorSettings.Builder().build()
    val contourDetectorSettings: ContourDetectorSettings get() = _contourDetectorSettings
    /**
     * The default uses the ANDROID_PDF_WRITER extractor type.
     */
    @Volatile private var _pdfImagesExtractorSettings = PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    val pdfImagesExtractorSettings get() = _pdfImagesExtractorSettings

    /**
     * Setters replace the whole object and do no merging: the last call wins, and changing one
     * option means passing a complete settings object.
     */
    @JvmStatic fun setDocumentDraftExtractor(extractor: DocumentDraftExtractor?) { _documentDraftExtractor = extractor }
    @JvmStatic fun setOcrSettings(settings: OcrSettings) { _ocrSettings = settings }
    @JvmStatic fun setCameraUiSettings(settings: CameraUiSettings) { _cameraUiSettings = settings }
    @JvmStatic fun setContourDetectorSettings(settings: ContourDetectorSettings) { _contourDetectorSettings = settings }
    @JvmStatic fun setPdfImagesExtractorSettings(settings: PdfImagesExtractorSettings) { _pdfImagesExtractorSettings = settings }
}
