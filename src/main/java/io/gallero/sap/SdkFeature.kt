/*
 * Features a licence may cover; SapManager.checkLicenseStatus is asked per feature.
 */
package io.gallero.sap

enum class SdkFeature {
    NoSdkFeature,
    EdgeDetection,
    EdgeDetectionUI,
    ImageProcessing,
    PdfCreation,
    Ocr,
    Barcode
}
