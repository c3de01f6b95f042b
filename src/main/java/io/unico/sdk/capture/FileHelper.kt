package io.unico.sdk.capture

import java.io.File
import java.io.IOException

class FileHelper : FileStore {

    @Throws(IOException::class)
    override fun store(file: File, text: String) {
        file.writeText(text)
    }

    override fun childFile(directory: File, name: String): File {
        return File(directory, name)
    }

}
