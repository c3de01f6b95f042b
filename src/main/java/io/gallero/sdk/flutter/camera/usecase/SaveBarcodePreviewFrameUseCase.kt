/*
 * Saves a barcode preview bitmap as a quality-100 JPEG with a random UUID name in the barcode
 * images folder, then emits the file's path once. Nothing is written until the flow is collected,
 * and each collection writes a new file.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import java.io.File
import java.util.UUID

internal class SaveBarcodePreviewFrameUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {
    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> = flow {
            val outFile = File(barcodeFileStorage.barcodeImagesDirectory.path + "/" + UUID.randomUUID() + ".jpg")
            imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, 100, outFile)
            emit(outFile.path)
        }.take(1)
}
