/*
 * Client of the analysis server. Each endpoint method builds its request through request(), which
 * reads the connection supplier anew and adds the base URL, the token header and any extra
 * headers. call() then runs the request on Dispatchers.IO and parses the JSON answer with Gson,
 * throwing OzException when the status fails or the answer parses to null. Media uploads stream
 * the file through ProgressBody so progress is reported as bytes go out. The only mutable state is
 * abFlags, which only updateABFlags writes.
 */
package io.unico.liveness.sdk.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.customization.ABFlags
import io.unico.liveness.sdk.exceptions.OzException
import io.unico.liveness.sdk.network.model.AddFolderResponse
import io.unico.liveness.sdk.network.model.AnalysesRequest
import io.unico.liveness.sdk.network.model.AnalysesResponse
import io.unico.liveness.sdk.network.model.FolderResponse
import io.unico.liveness.sdk.network.model.Media
import java.lang.reflect.Type as JavaType
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import okio.source

/**
 * Client of the analysis server: folders, media uploads and analyses. Every call goes to the [OzConnection]'s
 * baseUrl (read per call, so a new connection applies at once) with its token in X-Forensic-Access-Token.
 */
class OzForensicsService(
    private val connection: () -> OzConnection?,
    private val client: OkHttpClient = OkHttpClient(),
    private val gson: Gson = Gson()
) {

    /**
     * This only checks for a token in the current connection and never asks the server; a null
     * connection gives false.
     */
    fun isLoggedIn(): Boolean = connection()?.token != null

    /** Creates a folder; [headers] go with the request. */
    suspend fun addFolderInternal(headers: Map<String, String>): AddFolderResponse {
        // The folder meta part is always the empty JSON object "{}".
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(PART_FOLDER_META, gson.toJson(emptyMap<String, String>()))
            .build()
        // Caller headers are applied after the token header, so a header with the same name
        // replaces the connection's value.
        return call(request("api/folders", headers).post(body), AddFolderResponse::class.java)
    }

    suspend fun getFolder(folderId: String): FolderResponse =
        call(request("api/folders/$folderId/").get(), FolderResponse::class.java)

    /** Uploads [media] into the folder, reporting the sent share (0-100) to [onProgress]; the server's record. */
    suspend fun uploadMediaInternal(
        folderId: String,
        media: OzAbstractMedia,
        index: Int,
        onProgress: (Int) -> Unit
    ): Media? {
        val file = media.mediaFile
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(PART_MEDIA, file.name, ProgressBody(file, OCTET_STREAM, onProgress))
            .addFormDataPart(PART_PAYLOAD, gson.toJson(mapOf("tag" to media.tag?.name, "index" to index)))
            .build()
        // The server answers with a list; only its first element is kept, so an empty list yields
        // null.
        val uploaded: List<Media> = call(request("api/folders/$folderId/media").post(body), MEDIA_LIST)
        return uploaded.firstOrNull()
    }

    internal suspend fun getAnalyzesForFolderInternal(folderId: String): List<AnalysesResponse> =
        call(request("api/folders/$folderId/analyses").get(), ANALYSES_LIST)

    internal suspend fun addFolderAnalyzesInternal(folderId: String, request: AnalysesRequest): List<AnalysesResponse> =
        call(request("api/folders/$folderId/analyses").post(gson.toJson(request).toRequestBody(JSON)), ANALYSES_LIST)

    internal suspend fun getAnalysis(analyseId: String): AnalysesResponse =
        call(request("api/analyses/$analyseId").get(), AnalysesResponse::class.java)

    /** [getAnalysis] for callers that hold an explicit continuation. */
    internal fun getAnalysisInternal(analyseId: String?, continuation: Continuation<*>): Any? {
        // A null id throws here, before any coroutine starts.
        val id = analyseId ?: throw OzException("no analysis id")
        // startCoroutineUninterceptedOrReturn returns the answer directly, or returns
        // COROUTINE_SUSPENDED and resumes the continuation later; the cast to the answer type is
        // unchecked.
        @Suppress("UNCHECKED_CAST")
        return (suspend { getAnalysis(id) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<AnalysesResponse>)
    }

    /** The AB-testing configuration last fetched by [updateABFlags]. */
    @Volatile
    var abFlags: ABFlags? = null
        private set

    /** Fetches the AB-testing configuration (GET api/ab-testings-configs) into [abFlags]; explicit-continuation form. */
    internal fun updateABFlags(continuation: Continuation<*>): Any? {
        // The field is assigned only after the call succeeds, so a failed fetch keeps the previous
        // flags.
        @Suppress("UNCHECKED_CAST")
        return (suspend { abFlags = call<ABFlags>(request("api/ab-testings-configs").get(), ABFlags::class.java) })
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    private fun request(path: String, headers: Map<String, String> = emptyMap()): Request.Builder {
        // Without a connection this throws before any network work.
        val active = connection() ?: throw OzException("no connection to the analysis server")
        val builder = Request.Builder().url(active.baseUrl.trimEnd('/') + "/" + path)
        active.token?.let { builder.header(TOKEN_HEADER, it) }
        headers.forEach { (name, value) -> builder.header(name, value) }
        return builder
    }

    /**
     * The blocking execute() runs on the IO dispatcher, and use() closes the response on every
     * path.
     */
    private suspend fun <T> call(builder: Request.Builder, type: JavaType): T = withContext(Dispatchers.IO) {
        client.newCall(builder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // A failed status keeps its code and carries the body text, or the status message when
            // the body is empty.
            if (!response.isSuccessful) throw OzException(response.code, text.ifEmpty { response.message })
            // Gson yields null for an empty body, so an empty successful answer still throws.
            gson.fromJson<T>(text, type) ?: throw OzException(response.code, "empty answer")
        }
    }

    private class ProgressBody(
        private val file: java.io.File,
        private val type: MediaType,
        private val onProgress: (Int) -> Unit
    ) : RequestBody() {
        override fun contentType(): MediaType = type

        /**
         * The multipart body reports this as the part's length, so it must match the bytes writeTo
         * sends.
         */
        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            // The floor of 1 avoids division by zero; an empty file ends the loop at once and
            // never reports progress.
            val total = file.length().coerceAtLeast(1L)
            var sent = 0L
            file.source().use { source ->
                while (true) {
                    // Each pass moves up to 8192 bytes and flushes them before reporting. For a
                    // 20000-byte file the reports are 40, 81 and 100.
                    val read = source.read(sink.buffer, SEGMENT)
                    if (read == -1L) break
                    sent += read
                    sink.flush()
                    onProgress((sent * 100 / total).toInt())
                }
            }
        }
    }

    private companion object {
        const val TOKEN_HEADER = "X-Forensic-Access-Token"
        const val PART_FOLDER_META = "folder_meta_data"
        const val PART_MEDIA = "media"
        const val PART_PAYLOAD = "payload"
        const val SEGMENT = 8192L
        val JSON = "application/json".toMediaType()
        val OCTET_STREAM = "application/octet-stream".toMediaType()
        /**
         * The TypeToken keeps the generic element type, so Gson builds Media objects rather than
         * maps.
         */
        val MEDIA_LIST: JavaType = object : TypeToken<List<Media>>() {}.type
        val ANALYSES_LIST: JavaType = object : TypeToken<List<AnalysesResponse>>() {}.type
    }
}
