/*
 * Plain file access, used when file encryption is off.
 */
package io.gallero.sdk.persistence.fileio

import java.io.File

class DefaultFileIOProcessor : FileIOProcessor {
    override val useEncryption: Boolean = false

    override fun read(source: File): ByteArray = source.readBytes()

    override fun write(bytes: ByteArray, destination: File) {
        destination.parentFile?.mkdirs()
        destination.writeBytes(bytes)
    }
}
