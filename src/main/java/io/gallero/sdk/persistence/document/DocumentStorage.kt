/*
 * Where documents live on disk: one folder per document id with its "document.json" (written
 * through the FileIOProcessor) and its pages and exported files.
 */
package io.gallero.sdk.persistence.document

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import org.json.JSONObject

class DocumentStorage(val documentsDirectory: File, private val fileIOProcessor: FileIOProcessor) {

    fun documentDirectory(uuid: String) = File(documentsDirectory, uuid)

    private fun metaFile(uuid: String) = File(documentDirectory(uuid), "document.json")

    fun exists(uuid: String): Boolean = metaFile(uuid).exists()

    fun read(uuid: String): JSONObject? =
        metaFile(uuid).takeIf { it.exists() }?.let { JSONObject(String(fileIOProcessor.read(it))) }

    fun write(uuid: String, json: JSONObject) = fileIOProcessor.write(json.toString().toByteArray(), metaFile(uuid))

    fun storedIds(): List<String> =
        documentsDirectory.listFiles()?.filter { exists(it.name) }?.sortedBy { it.lastModified() }?.map { it.name } ?: emptyList()

    fun delete(uuid: String): Boolean = documentDirectory(uuid).let { it.exists() && it.deleteRecursively() }
}
