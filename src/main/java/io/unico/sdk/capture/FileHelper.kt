/*
 * Implements FileStore with java.io: write replaces a file's contents with the text, and resolve
 * joins a directory and a name.
 */
package io.unico.sdk.capture

import java.io.File
import java.io.IOException

class FileHelper : FileStore {

    @Throws(IOException::class)
    override fun write(file: File, text: String) {
        file.writeText(text)
    }

    override fun resolve(directory: File, name: String): File {
        return File(directory, name)
    }

}
