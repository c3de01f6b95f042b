/*
 * Locations of the SDK's data files under <sdk files>/blobs. fetch only accepts a blob whose file is
 * already there: this build downloads nothing.
 */
package io.gallero.sdk.blob

import io.gallero.sdk.entity.Blob
import java.io.File
import java.io.IOException

/**
 * Every path is computed from blobsDirectory on each access. Nothing here checks that a file or
 * folder exists.
 */
class BlobManager(private val blobsDirectory: File) {
    val ocrBlobsDirectory: File get() = File(blobsDirectory, "ocr")
    val documentDetectorModelFile: File get() = File(blobsDirectory, "document_detector.tflite")
    val barcodeBinarizationModelFile: File get() = File(blobsDirectory, "barcode_binarization.tflite")
    val filterPredictionModelFile: File get() = File(blobsDirectory, "filter_prediction.tflite")
    val barcodeDetectionModelFile: File get() = File(blobsDirectory, "barcode_detection.tflite")
    val mrzCascadeFile: File get() = File(blobsDirectory, "mrz_cascade.xml")
    val mrzTrainedDataFile: File get() = File(blobsDirectory, "mrz.traineddata")
    val idCardScannerModelsFolderFile: File get() = File(blobsDirectory, "id_card_scanner")
    val genericTextRecognizerModelsFolderFile: File get() = File(blobsDirectory, "generic_text_recognizer")
    val dcModelsFolderFile: File get() = File(blobsDirectory, "dc")
    val blurEstimatorModelFile: File get() = File(blobsDirectory, "blur_estimator.tflite")
    val checkDigitPredictionModelFile: File get() = File(blobsDirectory, "check_digit_prediction.tflite")
    val banksDataFile: File get() = File(blobsDirectory, "banks.dat")
    val imageProcessorModelsFolderFile: File get() = File(blobsDirectory, "image_processor")

    /**
     * Returns without doing anything when the blob's local file exists. Otherwise it throws,
     * naming the remote path in the message. Nothing is downloaded or copied.
     */
    fun fetch(blob: Blob) {
        if (!File(blob.localPath).exists()) throw IOException("Blob not available offline: ${blob.remotePath}")
    }
}
