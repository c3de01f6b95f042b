/*
 * Registers a Coil Fetcher.Factory for GalleroImageUri values, so loading such URIs goes through
 * GalleroImageFetcher. Each fetcher gets the graph's FileIOProcessor together with Coil's options
 * for that request.
 */
package io.gallero.sdk.ui_v2.di.modules

import coil.fetch.Fetcher

import dagger.Module
import dagger.Provides

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcher
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri

@Module
class ImageFetcherFactoryModule {

    @Provides
    fun bindImageFetcherFactory(
        fileIOProcessor: FileIOProcessor,
    ): Fetcher.Factory<GalleroImageUri> {
        return Fetcher.Factory { data, options, imageLoader ->
            GalleroImageFetcher(data, fileIOProcessor, options)
        }
    }
}
