/*
 * A Coil fetcher that opens image files through the SDK's FileIOProcessor instead of reading them
 * itself.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.core.net.toFile
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import okio.buffer
import okio.source

/**
 * A custom Coil fetcher that allows loading images from a [FileIOProcessor].
 *
 * @property imageUri Uri of the image to be displayed on screen
 * @property fileIOProcessor [FileIOProcessor] used with the SDK
 * @property options Coil options to fetch image (necessary for building the [ImageSource])
 */
internal class GalleroImageFetcher(
    private val imageUri: GalleroImageUri,
    private val fileIOProcessor: FileIOProcessor,
    private val options: Options
) : Fetcher {

    override suspend fun fetch(): FetchResult? {
        // toFile needs a file-scheme uri. The opened stream is wrapped in a buffered Okio source,
        // and a null stream gives a null result. The mime type is always reported as JPEG.
        return fileIOProcessor.openFileInputStream(imageUri.uri.toFile())?.let {
            SourceResult(
                source = ImageSource(it.source().buffer(), options.context),
                mimeType = "image/jpeg",
                dataSource = DataSource.DISK,
            )
        }
    }
}
