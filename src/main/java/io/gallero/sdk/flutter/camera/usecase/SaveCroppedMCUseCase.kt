/*
 * Saves a cropped medical certificate bitmap as a quality-100 JPEG with a random UUID name and
 * emits the path once. The folder comes from MedicalCertificateImageStorage and is worked out
 * again on each collection, so it follows the current custom path setting.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import java.io.File
import java.util.UUID

internal class SaveCroppedMCUseCase(
    private val mcImageStorage: MedicalCertificateImageStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {
    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> = flow {
            val outFile =
                File(mcImageStorage.medicalCertificateImagesDirectory.path + "/" + UUID.randomUUID() + ".jpg")
            imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, 100, outFile)
            emit(outFile.path)
        }.take(1)
}
