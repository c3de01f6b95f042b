/*
 * Stores a picture the document camera took as a new page, detecting the document on it.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.BitmapFactory
import io.gallero.page.PageImageSource
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor

/**
 * Turns the raw bytes of a capture into a stored page.
 */
class SaveTakenPictureUseCase(private val pageFileStorage: PageFileStorage) {

    /**
     * The orientation value is passed through to storage unchanged; this class does no rotation
     * itself.
     */
    operator fun invoke(image: ByteArray, imageOrientation: Int, capturedAutomatically: Boolean): Page? {
        // decodeByteArray returns null when the bytes are not a decodable image; nothing is stored
        // then and the caller gets null.
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size) ?: return null
        val source = if (capturedAutomatically) PageImageSource.AUTO_SNAP else PageImageSource.MANUAL_SNAP
        // Document detection is requested for every saved picture, and the page's source records
        // whether it was an auto or a manual snap.
        return pageFileStorage.add(
            bitmap,
            PageStorageProcessor.Configuration(shouldDetectDocument = true, imageOrientation = imageOrientation, pageImageSource = source)
        )
    }
}
