/*
 * Sends a byte array as an OkHttp request body with no content type, writing it in 8192-byte
 * chunks and reporting whole-percent progress.
 */
package io.unico.internal

import java.io.ByteArrayInputStream

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

internal class ProgressRequestBody(
    private val content: ByteArray, private val onProgress: ((Int) -> Unit)?
) : RequestBody() {
    override fun contentType(): MediaType? = null

    override fun contentLength(): Long = content.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        val len = content.size.toLong()
        var uploaded = 0L
        val buff = ByteArray(2048 * 4)
        ByteArrayInputStream(content).use { fis ->
            var read: Int
            while (fis.read(buff).also { read = it } != -1) {
                // Progress is taken before the chunk is counted, so reports start at 0 and never
                // reach 100; 10000 bytes report 0, then 81.
                val progress = 100f * uploaded / len
                onProgress?.invoke(progress.toInt())
                uploaded += read.toLong()
                sink.write(buff, 0, read)
            }
        }
    }
}
