/*
 * Decodes captured picture bytes, rotates the image by the given orientation and saves it as a
 * quality-100 JPEG in the barcode images folder. The flow emits the saved path once, and only when
 * it is collected.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import java.io.File
import java.util.UUID

internal class SaveBarcodeTakenPictureUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {
    fun saveTakenPicture(image: ByteArray, imageOrientation: Int = 0): Flow<String> = flow {
        val outFile =
            File(barcodeFileStorage.barcodeImagesDirectory.path + "/" + UUID.randomUUID() + ".jpg")

        // Load image as bitmap with correct orientation
        val options = BitmapFactory.Options()
        var bitmap = BitmapFactory.decodeByteArray(image, 0, image.size, options)
        // A value of zero skips rotation and saves the decoded bitmap as it is. For example, 90
        // turns a 4000x3000 image into a 3000x4000 one before it is saved.
        if (imageOrientation != 0) {
            val matrix = Matrix()
            matrix.postRotate(imageOrientation.toFloat())
            // Filtering is off, so pixels are not smoothed during the rotation.
            bitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                false
            )
        }
        imageFileIOProcessor.writeImage(bitmap, Bitmap.CompressFormat.JPEG, 100, outFile)
        emit(outFile.path)
    }.take(1)

}
