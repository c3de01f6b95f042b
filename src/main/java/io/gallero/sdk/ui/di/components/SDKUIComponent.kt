/*
 * Exposes the SDK services of SdkComponent to the v1 screens' components, which list this
 * interface as their dependency.
 */
package io.gallero.sdk.ui.di.components

import android.app.Application
import android.content.Context

import dagger.Component

import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.vin.VinScanner

/**
 * Lists the provision methods that the screen components may call on their dependency;
 * DaggerSDKUIComponent implements each one by forwarding to SdkComponent and rejecting null
 * results. The screen components declare only this interface, so a service they need from
 * SdkComponent has to be exposed here.
 */
@Component(dependencies = [SdkComponent::class])
interface SDKUIComponent {
    fun provideContext(): Context
    fun provideApplication(): Application
    /**
     * Read during inject() by the scanner components to set the activity's camera UI settings.
     */
    fun cameraUiSettings(): CameraUiSettings

    fun vinScanner(): VinScanner
    fun mrzScanner(): MRZScanner
    fun barcodeFileStorage(): BarcodeFileStorage
    fun pageFileStorage(): PageFileStorage
    fun contourDetector(): ContourDetector
    fun barcodeDetector(): GalleroBarcodeDetector
    fun checkRecognizer(): CheckRecognizer
    /**
     * Implemented over SdkComponent.mcRecognizer(), despite the scanner name.
     */
    fun mcScanner(): MedicalCertificateRecognizer
    fun genericDocumentRecognizer(): GenericDocumentRecognizer
    fun licensePlateScanner(): LicensePlateScanner
    fun genericTextRecognizer(): GenericTextRecognizer
}
