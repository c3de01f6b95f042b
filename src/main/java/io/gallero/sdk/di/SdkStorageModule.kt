/*
 * Storage settings (file encryption, page image format) that GalleroSDK applies.
 */
package io.gallero.sdk.di

import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.page.PageStorageSettings

object SdkStorageModule {
    @Volatile private var _fileStorageSettings: FileStorageSettings = FileStorageSettings.Builder().build()
    val fileStorageSettings: FileStorageSettings get() = _fileStorageSettings
    /**
     * A no-argument PageStorageSettings is the value until setPageStorageSettings is called.
     */
    @Volatile private var _pageStorageSettings: PageStorageSettings = PageStorageSettings()
    val pageStorageSettings: PageStorageSettings get() = _pageStorageSettings

    @JvmStatic fun setFileStorageSettings(settings: FileStorageSettings) { _fileStorageSettings = settings }
    @JvmStatic fun setPageStorageSettings(settings: PageStorageSettings) { _pageStorageSettings = settings }
}
