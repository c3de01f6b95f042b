/*
 * The SDK services the UI components draw from (see ui_v2's SDKUIComponent); GalleroSDK.sdkComponent
 * answers each from a GalleroSDK.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.vin.VinScanner

/**
 * Each method returns one service. The interface fixes only which services exist, not how they are
 * built, so callers cannot assume either a fresh instance or a shared one per call.
 */
interface SdkComponent {
    fun provideContext(): Context
    fun provideApplication(): Application
    fun provideFileIOProcessor(): FileIOProcessor
    fun provideImageFileIOProcessor(): ImageFileIOProcessor
    /**
     * DocumentApi builds Documents from a DocumentStorage, a PageFileStorage and a
     * FileIOProcessor, which this interface also provides separately.
     */
    fun provideDocumentApi(): DocumentApi
    /**
     * CameraUiSettings is the type that GalleroSdkModule keeps and DocumentScannerView.initCamera
     * accepts.
     */
    fun provideCameraUiSettings(): CameraUiSettings
    /**
     * PageFileStorage holds the page image files that Document and Page write through the
     * FileIOProcessor.
     */
    fun providePageFileStorage(): PageFileStorage
    fun provideDocumentStorage(): DocumentStorage
    fun provideBarcodeFileStorage(): BarcodeFileStorage
    /**
     * PageStorageSettings is the type that SdkStorageModule keeps.
     */
    fun providePageStorageSettings(): PageStorageSettings
    /**
     * A set typed with Any, so repositories for different result types fit in one collection.
     */
    fun resultRepositories(): Set<ResultRepository<Any>>
    fun contourDetector(): ContourDetector
    fun documentQualityAnalyzer(): DocumentQualityAnalyzer
    fun barcodeDetector(): GalleroBarcodeDetector
    fun cleaner(): Cleaner
    fun blobManger(): BlobManager
    fun mrzScanner(): MRZScanner
    fun genericDocumentRecognizer(): GenericDocumentRecognizer
    fun genericTextRecognizer(): GenericTextRecognizer
    fun mcRecognizer(): MedicalCertificateRecognizer
    fun licensePlateScanner(): LicensePlateScanner
    fun sapManager(): SapManager
    fun vinScanner(): VinScanner
    fun checkRecognizer(): CheckRecognizer
}
