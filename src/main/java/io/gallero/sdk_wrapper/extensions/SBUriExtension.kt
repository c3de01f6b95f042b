/*
 * Android Uri helpers for tagging a file Uri with a content hash, decoding an image Uri into a
 * Bitmap, and copying a content Uri into a temporary file. From API 28 on, bitmap decoding uses
 * ImageDecoder. Below that it loads through MediaStore and applies the EXIF rotation and a
 * 4096-pixel size cap itself, using the private helpers at the end.
 */
package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import androidx.annotation.RequiresApi
import androidx.core.net.toFile

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

/**
 * Returns the Uri with a minihash query parameter holding an MD5 over the file length (8 bytes,
 * big-endian) and one 32768-byte chunk. On any failure, such as a Uri without a file scheme, it
 * logs the error and returns the plain Uri string.
 */
fun Uri.withHash(): String {
    return try {
        val file = this.toFile()
        val messageDigest = MessageDigest.getInstance("MD5")
        val scratchBuffer = ByteBuffer.allocate(java.lang.Long.BYTES)

        val fileSize = file.length()
        scratchBuffer.putLong(fileSize)
        messageDigest.update(scratchBuffer.array())

        RandomAccessFile(file, "r").use { raf ->
            val buffer = ByteArray(32768)
            // Hash a single chunk taken from the middle of larger files
            if (fileSize > 32768) {
                // Centres the chunk in the file, so a 100000-byte file starts reading at (100000 -
                // 32768) / 2 = 33616.
                raf.seek((fileSize - 32768) / 2)
            }

            raf.read(buffer)
            // The whole buffer is hashed whatever read returned, so for files under 32768 bytes
            // the tail comes from the buffer's initial zeros.
            messageDigest.update(buffer)

            val md5 = BigInteger(1, messageDigest.digest()).toString(16)

            this.buildUpon()
                .appendQueryParameter("minihash", md5)
                .build()
                .toString()
        }
    } catch (e: Exception) {
        LoggerProvider.getLogger().e(
            SBWrapper.loggerTag,
            e.message ?: "Error while hashing the URI"
        )
        this.toString()
    }
}

fun Uri.toBitmap(contentResolver: ContentResolver): Bitmap {
    // ImageDecoder does not exist below API 28, so decoding falls back to the MediaStore path,
    // which handles rotation and size itself.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        return decodeWithExif(contentResolver, this)
    } else {
        val source = ImageDecoder.createSource(contentResolver, this)
        return ImageDecoder.decodeBitmap(source, ::onHeaderDecoded)
    }
}

fun Uri.contentToFile(contentResolver: ContentResolver): File {
    if (this.scheme != ContentResolver.SCHEME_CONTENT) {
        throw SBExceptions.SBWrapperBaseRuntimeException("Uri lacks 'content' scheme: $this")
    }

    val inputStream = contentResolver.openInputStream(this)

    if (inputStream != null) {
        inputStream.use { input ->
            val fileExtension =
                MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(
                        contentResolver.getType(this)
                    )
            val destinationFile =
                File(
                    SBStorageUtils.tmpFilesDirectory,
                    UUID.randomUUID().toString() + "." + fileExtension
                )
            FileOutputStream(destinationFile).use { output ->
                val buffer = ByteArray(4 * 1024)
                var read: Int
                while (input.read(buffer).also { read = it } > 0) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
            // The caller owns the new file in SBStorageUtils.tmpFilesDirectory, named by a random
            // UUID plus the extension mapped from the content's MIME type.
            return destinationFile
        }
    } else {
        throw SBExceptions.SBWrapperFileProcessError(this.path)
    }
}

/**
 * Only the pure rotation EXIF values map to degrees; mirrored, transposed and undefined
 * orientations all give 0, so no rotation is applied.
 */
private fun exifOrientationToDegrees(exifOrientation: Int): Int {
    return when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}

/**
 * Header listener for ImageDecoder.decodeBitmap, called before pixels are decoded; it asks the
 * decoder for a software bitmap and ignores info and source.
 */
@RequiresApi(Build.VERSION_CODES.P)
fun onHeaderDecoded(
    decoder: ImageDecoder,
    info: ImageDecoder.ImageInfo,
    source: ImageDecoder.Source
) {
    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
}

/**
 * Builds one Matrix for both rotation and downscaling so that a single createBitmap call applies
 * them; an image needing neither is returned as loaded.
 */
private fun decodeWithExif(contentResolver: ContentResolver, imageUri: Uri): Bitmap {
    val maxSize = 4096
    var orientation = 0

    // The orientation is read from a separate stream only on API 24 and up; on older versions it
    // stays 0 and the image is never rotated.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        contentResolver.openInputStream(imageUri)?.use { inputStream ->
            val exifInterface = ExifInterface(inputStream)
            val exifOrientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED
            )
            orientation = exifOrientationToDegrees(exifOrientation)
        }
    }

    return MediaStore.Images.Media.getBitmap(contentResolver, imageUri).let { origImage ->
        if (orientation != 0 || origImage.width > maxSize || origImage.height > maxSize) {
            val matrix = Matrix()
            if (orientation != 0) {
                matrix.setRotate(orientation.toFloat(), origImage.width / 2f, origImage.height / 2f)
            }
            if (origImage.width > maxSize || origImage.height > maxSize) {
                // Scales by the longer side so that it becomes exactly 4096, e.g. 8192x6000 gives
                // 4096/8192 = 0.5 and a 4096x3000 result; postScale applies it after the rotation.
                val scale = if (origImage.width > origImage.height) {
                    maxSize.toFloat() / origImage.width
                } else {
                    maxSize.toFloat() / origImage.height
                }
                matrix.postScale(scale, scale)
            }
            Bitmap.createBitmap(
                origImage,
                0,
                0,
                origImage.width,
                origImage.height,
                matrix,
                false
            )
        } else {
            origImage
        }
    }
}
