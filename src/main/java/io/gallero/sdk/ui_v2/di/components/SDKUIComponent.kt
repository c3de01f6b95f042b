/*
 * Exposes SDK services from SdkComponent to the UI layer, so that the per-screen components, which
 * list this interface as a dependency, can bind them. It declares no modules, so every type listed
 * here must come from SdkComponent's provisions or from an injectable constructor. A dependent
 * component can use only what this interface names, so a new module dependency needs a matching
 * method here. Scoped bindings are cached once per instance under SDKUISingleton.
 */
package io.gallero.sdk.ui_v2.di.components

import android.app.Application
import android.content.Context

import dagger.Component

import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.di.SdkComponent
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
import io.gallero.sdk.ui_v2.common.di.SDKUISingleton
import io.gallero.sdk.vin.VinScanner

@Component(dependencies = [SdkComponent::class])
@SDKUISingleton
interface SDKUIComponent {
    /**
     * Context and Application are exposed separately; the barcode view models read the package
     * manager and build sound controllers from the Context.
     */
    fun provideContext(): Context
    fun provideApplication(): Application
    fun provideCleaner(): Cleaner

    fun fileIOProcessor(): FileIOProcessor
    fun imageFileIOProcessor(): ImageFileIOProcessor

    fun barcodeFileStorage(): BarcodeFileStorage
    fun documentStorage(): DocumentStorage
    fun pageFileStorage(): PageFileStorage
    fun pageStorageSettings(): PageStorageSettings

    fun contourDetector(): ContourDetector
    fun barcodeDetector(): GalleroBarcodeDetector
    fun documentApi(): DocumentApi
    fun sapManager(): SapManager
    fun checkRecognizer(): CheckRecognizer
    fun vinScanner(): VinScanner
    fun licensePlateScanner(): LicensePlateScanner
    fun mrzScanner(): MRZScanner
    fun genericTextRecognizer(): GenericTextRecognizer
    fun genericDocumentRecognizer(): GenericDocumentRecognizer
    fun mcScanner(): MedicalCertificateRecognizer
    fun blobManager(): BlobManager
    fun documentQualityAnalyzer(): DocumentQualityAnalyzer

    fun cameraUiSettings(): CameraUiSettings

    /**
     * Exposed as a set, so a dependent module must request exactly Set<ResultRepository<Any>>; a
     * different generic type would not resolve against this method.
     */
    fun resultRepositories(): Set<ResultRepository<Any>>
}
