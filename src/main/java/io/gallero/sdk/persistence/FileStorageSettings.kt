/*
 * Whether the SDK encrypts its files, and an optional FileIOProcessor of the app's own.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

class FileStorageSettings private constructor(
    val useFileEncryption: Boolean,
    val customFileIOProcessor: FileIOProcessor?
) {
    class Builder {
        private var useFileEncryption = false
        private var customFileIOProcessor: FileIOProcessor? = null

        fun useFileEncryption(enable: Boolean) = apply { useFileEncryption = enable }

        fun useCustomFileIOProcessor(processor: FileIOProcessor) = apply { customFileIOProcessor = processor }

        fun build() = FileStorageSettings(useFileEncryption, customFileIOProcessor)
    }
}
