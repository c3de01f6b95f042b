/*
 * Folder for the images barcode scanners save (snapshots and preview frames).
 */
package io.gallero.sdk.persistence

import java.io.File

class BarcodeFileStorage(private val directory: File) {
    val barcodeImagesDirectory: File
        get() = directory.also { it.mkdirs() }

    fun cleanupBarcodeImagesDirectory(): Boolean = directory.deleteRecursively()
}
