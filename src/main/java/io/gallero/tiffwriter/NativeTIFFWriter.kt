/*
 * Writes TIFF output in native code from in-memory Bitmaps or from image files on disk, either to
 * a target file or to a returned byte buffer. Each public method first turns any File into its
 * path string. It then calls the matching external function inside runDisposing with the native
 * handle, the sources and the shared TIFFWriterParameters. The file-writing variants return the
 * native Boolean success flag, and the buffer variants return a nullable ByteArray. The handle
 * comes from the external ctor and is passed to dtor to be freed.
 */
package io.gallero.tiffwriter

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.tiffwriter.model.TIFFWriterParameters
import java.io.File

/**
 * Can write TIFF file out of details sources.
 * Results can be saved straight to file or (array of bytes) buffer
 */
@Suppress("ClassName")
public class NativeTIFFWriter : SelfDisposable() {

    // native methods
    @Suppress("unused")
    external override fun ctor(): Long

    @Suppress("unused")
    external override fun dtor(nativePtr: Long)

    @Suppress("unused")
    private external fun writeTIFF(
        nativePtr: Long,
        bitmaps: Array<Bitmap>,
        targetFilePath: String,
        parameters: TIFFWriterParameters
    ): Boolean

    public fun writeTIFFFromImages(
        images: Array<Bitmap>,
        targetFile: File,
        parameters: TIFFWriterParameters
    ): Boolean {
        return runDisposing { ptr ->
            writeTIFF(ptr, images, targetFile.path, parameters)
        }
    }

    @Suppress("unused")
    private external fun writeTIFFToBuffer(
        nativePtr: Long,
        bitmaps: Array<Bitmap>,
        parameters: TIFFWriterParameters
    ): ByteArray?

    public fun writeTIFFFromImages(
        images: Array<Bitmap>,
        parameters: TIFFWriterParameters
    ): ByteArray? {
        // The nullable result is handed back unchanged, so callers must handle null themselves.
        return runDisposing { ptr ->
            writeTIFFToBuffer(ptr, images, parameters)
        }
    }

    @Suppress("unused")
    private external fun writeTIFFFromFilePaths(
        nativePtr: Long,
        sourceFilePaths: Array<String>,
        targetFilePath: String,
        parameters: TIFFWriterParameters
    ): Boolean

    public fun writeTIFFFromFiles(
        sourceFiles: List<File>,
        targetFile: File,
        parameters: TIFFWriterParameters
    ): Boolean {
        // The paths are built before entering runDisposing, and map keeps the list order, so
        // native code receives the sources in the order given.
        val sources = sourceFiles.map { it.path }
        return runDisposing { ptr ->
            writeTIFFFromFilePaths(ptr, sources.toTypedArray(), targetFile.path, parameters)
        }
    }

    @Suppress("unused")
    private external fun writeTIFFFromFilePathsToBuffer(
        nativePtr: Long,
        sourceFilePaths: Array<String>,
        parameters: TIFFWriterParameters
    ): ByteArray?

    public fun writeTIFFFromFiles(
        sourceFiles: List<File>,
        parameters: TIFFWriterParameters
    ): ByteArray? {
        val sources = sourceFiles.map { it.path }
        // As with the Bitmap buffer variant, a null from native code reaches the caller as is.
        return runDisposing { ptr ->
            writeTIFFFromFilePathsToBuffer(ptr, sources.toTypedArray(), parameters)
        }
    }

}
