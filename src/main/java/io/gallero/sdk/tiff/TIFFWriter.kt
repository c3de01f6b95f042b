/*
 * Turns bitmaps, image files or a document's pages into one multi-page TIFF with a native writer,
 * then stores the bytes through the file processor. Encrypted sources are first decoded into
 * bitmaps by the file processor and routed through the bitmap overload. Plain sources are passed
 * to the native writer as files. A null result from the native writer becomes an IOException.
 * Every writeTIFF overload catches IOException, logs it and returns false, while tiffByteArray
 * lets it reach the caller.
 */
package io.gallero.sdk.tiff

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.toNative
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tiffwriter.NativeTIFFWriter
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Generator of a single multi-page TIFF document file from an array of Images, Files, or a Document
 */
class TIFFWriter(private val fileIOProcessor: FileIOProcessor) {

    /**
     * Returns the file processor used to create/write TIFF documents.
     */
    fun getFileIOProcessor() = fileIOProcessor

    private val logger: Logger = LoggerProvider.getLogger()
    /**
     * One native writer instance per TIFFWriter, reused by every overload.
     */
    private val nativeWriter = NativeTIFFWriter()

    /**
     * Writes TIFF from provided images and returns the generated image as a byte array.
     *
     * @param images the scanned images to write into the TIFF file
     * @param parameters the parameters to apply on the TIFF writing
     *
     * @return the generated TIFF as a byte array
     */
    @Throws(IOException::class)
    fun tiffByteArray(
        images: Array<Bitmap>,
        parameters: TIFFImageWriterParameters
    ): ByteArray {
        // Same native call as the bitmap writeTIFF, but the bytes are returned rather than
        // written, so fileIOProcessor is not used.
        return nativeWriter.writeTIFFFromImages(images, parameters.toNative())
            ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
    }

    /**
     * Writes TIFF from provided images into [targetFile].
     *
     * @param images the scanned images to write into the TIFF file
     * @param targetFile the file to write a generated TIFF into
     * @param parameters the parameters to apply on the TIFF writing
     *
     * @return true if a generation and a write into a file was successful, otherwise false
     */
    fun writeTIFF(
        images: Array<Bitmap>,
        targetFile: File,
        parameters: TIFFImageWriterParameters
    ): Boolean {
        return try {
            val tiff = nativeWriter.writeTIFFFromImages(images, parameters.toNative())
                ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
            // Reached only with non-null bytes; an IOException from the write also ends in false,
            // so false does not tell generation and write failures apart.
            fileIOProcessor.write(tiff, targetFile)
            true
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    /**
     * Writes TIFF from provided [Document] instance.
     *
     * @param document the document to write into the TIFF file
     * @param targetFile the file to write a generated TIFF into, provide null to use the default one: `document.tiffUri.toFile()`
     * @param parameters the parameters to apply on the TIFF writing
     *
     * @return true if a generation and a write into a file was successful, otherwise false
     */
    fun writeTIFF(
        document: Document,
        targetFile: File?,
        parameters: TIFFImageWriterParameters
    ): Boolean {
        return try {
            // The branch follows the processor's encryption setting, not anything on the document;
            // with encryption on, the pages' documentImage bitmaps are used instead of their file
            // URIs.
            if (fileIOProcessor.useEncryption) {
                val imageList = document.pages.map {
                    // One page without an image aborts the whole document: the IOException is
                    // caught below and false is returned before anything is written.
                    it.documentImage ?: throw IOException(
                        "TIFF generation failed! One of the source images files not found."
                    )
                }
                // Delegates to the bitmap overload, which has its own catch; the explicit return
                // leaves the outer try with that result. A null targetFile falls back to tiffUri;
                // toFile accepts only file-scheme URIs and throws IllegalArgumentException
                // otherwise, which propagates to the caller.
                return writeTIFF(imageList.toTypedArray(), targetFile ?: document.tiffUri.toFile(), parameters)
            } else {
                // Nothing is decoded in Kotlin here; each page's file URI is converted with
                // toFile, which also needs a file-scheme URI.
                val targetImagesFiles = document.pages.map { it.documentFileUri.toFile() }
                val tiff = nativeWriter.writeTIFFFromFiles(targetImagesFiles, parameters.toNative())
                    ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
                fileIOProcessor.write(tiff, targetFile ?: document.tiffUri.toFile())
                true
            }
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    /**
     * Writes TIFF from provided image files to the [targetFile]. In case the image files are [encrypted][sourceFilesEncrypted], they will be decrypted prior to processing.
     *
     * @param sourceImages the scanned images to write into the TIFF file
     * @param sourceFilesEncrypted are the provided image files encrypted/written and managed by the [fileIOProcessor]
     * @param targetFile the file to write a generated TIFF into
     * @param parameters the parameters to apply on the TIFF writing
     *
     * @return true if a generation and a write into a file was successful, otherwise false
     */
    @Throws(GeneralSecurityException::class)
    fun writeTIFF(
        sourceImages: Array<Uri>,
        sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TIFFImageWriterParameters
    ): Boolean {
        return try {
            // Here encryption is the caller's flag, not fileIOProcessor.useEncryption; readImage
            // returning null for any URI stops the whole run with false.
            if (sourceFilesEncrypted) {
                val imageList = sourceImages.map {
                    fileIOProcessor.readImage(it) ?:  throw IOException(
                        "TIFF generation failed! One of the source images files not found."
                    )
                }
                // Every source bitmap is decoded and held before the native call; for example, ten
                // pages means ten bitmaps in memory together.
                writeTIFF(imageList.toTypedArray(), targetFile, parameters)
            } else {
                val tiff = nativeWriter.writeTIFFFromFiles(sourceImages.map { it.toFile() }, parameters.toNative())
                    ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
                fileIOProcessor.write(tiff, targetFile)
                true
            }
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    /**
     * Writes TIFF from provided image files to the [targetFile]. In case the image files are [encrypted][sourceFilesEncrypted], they will be decrypted prior to processing.
     *
     * @param sourceImages the scanned images to write into the TIFF file
     * @param sourceFilesEncrypted are the provided image files encrypted/written and managed by the [fileIOProcessor]
     * @param targetFile the file to write a generated TIFF into
     * @param parameters the parameters to apply on the TIFF writing
     *
     * @return true if a generation and a write into a file was successful, otherwise false
     */
    @Throws(GeneralSecurityException::class)
    fun writeTIFF(
        sourceImages: Array<File>,
        sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TIFFImageWriterParameters
    ): Boolean {
        return try {
            // Same flow as the Uri overload, except the files are used directly, so there is no
            // scheme conversion.
            if (sourceFilesEncrypted) {
                val imageList = sourceImages.map {
                    fileIOProcessor.readImage(it) ?:  throw IOException(
                        "TIFF generation failed! One of the source images files not found."
                    )
                }
                writeTIFF(imageList.toTypedArray(), targetFile, parameters)
            } else {
                // The array is copied into a List, matching the mapped list the Uri overload
                // passes to writeTIFFFromFiles.
                val tiff = nativeWriter.writeTIFFFromFiles(sourceImages.toList(), parameters.toNative())
                    ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
                fileIOProcessor.write(tiff, targetFile)
                true
            }
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }
}
