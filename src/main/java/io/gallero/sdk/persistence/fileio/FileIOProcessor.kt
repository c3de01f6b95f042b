/*
 * Reads and writes the SDK's files. With useEncryption the bytes on disk are AES encrypted
 * (AESEncryptedFileIOProcessor); callers always see plain bytes and images.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

interface FileIOProcessor {
    val useEncryption: Boolean

    fun read(source: File): ByteArray

    fun write(bytes: ByteArray, destination: File)

    fun openFileInputStream(source: File): InputStream? =
        if (source.exists()) ByteArrayInputStream(read(source)) else null

    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap? {
        if (!source.exists()) return null
        val bytes = read(source)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    fun readImage(fileUri: Uri, options: BitmapFactory.Options? = null): Bitmap? =
        fileUri.path?.let { readImage(File(it), options) }

    fun writeImage(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, destination: File) {
        val out = ByteArrayOutputStream()
        bitmap.compress(format, quality, out)
        write(out.toByteArray(), destination)
    }
}
