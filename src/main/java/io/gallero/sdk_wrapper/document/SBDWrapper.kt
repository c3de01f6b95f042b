/*
 * Holds shared settings for the document module and gives access to SDK components. Every
 * component property goes through galleroSDK, which builds a new GalleroSDK from
 * SBWrapper.application on each read and throws SBWrapperApplicationNotSet if no application is
 * set. So the application must be set before any component is used. The Gson builder is made
 * lazily by SBDWrapperGsonInitializer. getAllScannedDocumentsWithPages checks the license before
 * walking the stored documents.
 */
package io.gallero.sdk_wrapper.document

import com.google.gson.GsonBuilder

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import java.util.ArrayList

import org.json.JSONObject

object SBDWrapper {
    const val wrapperVersion: String = "6.1.2.0"

    /**
     * These defaults are internal vars, so code elsewhere in the module can change them; until
     * then the quality is 80 and the format is JPG.
     */
    internal var storageImageQuality: Int = 80
    internal var storageImageFormat: JsonStorageImageFormat = JsonStorageImageFormat.JPG

    /**
     * The default lazy mode is synchronized, so the initializer runs at most once even across
     * threads, and every read of gsonBuilder returns that one builder.
     */
    private val gsonBuilderLazy = lazy(SBDWrapperGsonInitializer)
    internal val gsonBuilder: GsonBuilder
        get() = gsonBuilderLazy.value

    /**
     * No instance is cached. Each read constructs a GalleroSDK again, so every getter below pays
     * that cost and can throw when the application is missing.
     */
    internal val galleroSDK: GalleroSDK
        get() {
            val app = SBWrapper.application
            if (app != null) {
                return GalleroSDK(app)
            } else {
                throw SBExceptions.SBWrapperApplicationNotSet()
            }
        }

    internal val documentApi: DocumentApi
        get() = galleroSDK.documentApi

    /**
     * Each read repeats the create call, so a caller needing the same component across several
     * steps should keep the returned value rather than reading the property again.
     */
    internal val ehicRecognizer: HealthInsuranceCardScanner
        get() = galleroSDK.createHealthInsuranceCardScanner()

    internal val mrzScanner: MRZScanner
        get() = galleroSDK.createMrzScanner()

    internal val checkRecognizer: CheckRecognizer
        get() = galleroSDK.createCheckRecognizer()

    internal val genericDocRecognizer: GenericDocumentRecognizer
        get() = galleroSDK.createGenericDocumentRecognizer()

    internal val medicalCertRecognizer: MedicalCertificateRecognizer
        get() = galleroSDK.createMedicalCertificateRecognizer()

    internal val fileIOProcessor: FileIOProcessor
        get() = galleroSDK.fileIOProcessor()

    internal val contourDetector: ContourDetector
        get() = galleroSDK.createContourDetector()

    internal val legacyPageFileStorage: PageFileStorage
        get() = galleroSDK.createPageFileStorage()

    /**
     * ocr and ocrRecognizer both call createOcrRecognizer, so they give the same kind of object.
     */
    internal val ocr: OpticalCharacterRecognizer
        get() = galleroSDK.createOcrRecognizer()

    internal val ocrRecognizer: OpticalCharacterRecognizer
        get() = galleroSDK.createOcrRecognizer()

    internal val cleaner: Cleaner
        get() = galleroSDK.createCleaner()

    internal val barcodeDetector: GalleroBarcodeDetector
        get() = galleroSDK.createBarcodeDetector()

    internal val blobManager: BlobManager
        get() = galleroSDK.createBlobManager()

    internal val tiffWriter: TIFFWriter
        get() = galleroSDK.createTiffWriter()

    internal val pdfPagesExtractor: PdfPagesExtractor
        get() = galleroSDK.createPdfPagesExtractor()

    internal val pdfImagesExtractor: PdfImagesExtractor
        get() = galleroSDK.createPdfImagesExtractor()

    internal val documentQualityAnalyzer: DocumentQualityAnalyzer
        get() = galleroSDK.createDocumentQualityAnalyzer()

    internal val pdfRenderer: PDFRenderer
        get() = galleroSDK.createPdfRenderer()

    internal val legacyPageProcessor: PageProcessor
        get() = galleroSDK.createPageProcessor()

    /**
     * Returns the license info of the SDK.
     *
     * If reading it fails, the exception is sent to the [resultDelegate] (when given) and null is returned.
     */
    internal fun getLicenseInfoOrReject(resultDelegate: SBResultDelegate?): SdkLicenseInfo? {
        // Any Exception is caught here, including the missing-application error thrown by
        // galleroSDK, so this method itself does not throw for those.
        return try {
            galleroSDK.licenseInfo
        } catch (e: Exception) {
            // With a null delegate the failure is dropped silently and only the null return shows
            // it.
            resultDelegate?.let { SBResultDelegate.sendFailureOnMainThread(it, e) }
            null
        }
    }

    /** Returns an entry for every stored document followed by entries for its pages, or an empty list if the license is not valid. */
    fun getAllScannedDocumentsWithPages(): List<JSONObject?> {
        val licenseInfo = getLicenseInfoOrReject(null)
        // The check must equal true because licenseInfo may be null; a null or invalid license
        // yields an empty list.
        if (licenseInfo?.isValid == true) {
            val documentsWithPages = ArrayList<JSONObject?>()
            // The output is flat, with each document's entry directly before its page entries. For
            // document A with two pages and document B with none, the list is A, A page 0, A page
            // 1, B.
            documentApi.storedDocumentIds().forEach { docId: String ->
                JSONObject().let {
                    it.put("documentID", docId)
                    documentsWithPages.add(it)
                }
                // If loadDocument returns null, the document entry is still in the list but has no
                // page entries after it.
                documentApi.loadDocument(docId)
                    ?.pages
                    ?.forEachIndexed { index: Int, page: Page ->
                        val pageJSON = JSONObject().also {
                            it.put("documentID", docId)
                            it.put("pageID", page.uuid)
                            // The index is zero-based and counts within one document, so it
                            // restarts at 0 for each document.
                            it.put("pageIndex", index)
                            it.put("originalImageUri", page.originalFileUri)
                            it.put("documentImageUri", page.documentPreviewFileUri)
                        }
                        documentsWithPages.add(pageJSON)
                    }
            }
            return documentsWithPages
        } else {
            return emptyList()
        }
    }
}
