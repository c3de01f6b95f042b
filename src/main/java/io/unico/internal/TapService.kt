package io.unico.internal

import io.unico.liveness.sdk.analysis.AnalysisRequest
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.RequestResult
import io.unico.liveness.sdk.analysis.entity.Resolution
import io.unico.liveness.sdk.analysis.entity.SourceMedia
import io.unico.liveness.sdk.core.Cancelable
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.exceptions.OzException
import io.unico.liveness.sdk.logging.OzLogger
import io.unico.liveness.sdk.network.OzForensicsService
import io.unico.liveness.sdk.network.model.AnalysesRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What a [TapService] runs. */
internal enum class RequestType { ANALYSIS }

/** How a [TapService] runs its request; DEFAULT is the only form the tree uses. */
internal enum class AnalysisOptions { DEFAULT }

/**
 * Runs an [AnalysisRequest] on the analysis server, as the tree's pipeline pieces do it: the folder is created
 * unless the request names one, the media the folder does not hold yet are uploaded (UploadingMedia status),
 * the analyses are started on them (RunningAnalysis status), their results are polled until none is processing
 * (fetchAnalysisResults), and the listener gets a [RequestResult] whose resolution is the worst of its results.
 * Any failure reaches the listener's onError as an [OzException]. All analyses go to the server: the on-device
 * analyzers are not part of this build.
 */
internal class TapService(
    private val service: OzForensicsService,
    private val logger: OzLogger,
    private val type: RequestType,
    private val config: OzConfig,
    private val scope: CoroutineScope,
    private val options: AnalysisOptions,
) {
    fun execute(request: AnalysisRequest, listener: AnalysisRequest.AnalysisListener): Cancelable =
        scope.launch {
            val result = try {
                run(request, listener::onStatusChange)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                val error = e as? OzException ?: ThrowableToOzExceptionMapper(e)
                logger.log(TAG, "analysis failed: ${error.message}")
                listener.onError(error)
                return@launch
            }
            listener.onSuccess(result)
        }.toCancelable()

    private suspend fun run(
        request: AnalysisRequest,
        onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
    ): RequestResult {
        val media = (request.analyses.flatMap { it.mediaList } + request.mediaSet).distinct()
        val (folderId, sourceMedia) = uploadMedia(media, request.folderMeta, request.folderId, onStatus)
        if (request.analyses.isEmpty()) {
            return RequestResult(folderId, Resolution.SUCCESS, emptyList())
        }
        onStatus(AnalysisRequest.AnalysisStatus.RunningAnalysis)
        val started = startAnalyses(request.analyses, folderId, sourceMedia)
        val results = fetchAnalysisResults(service, folderId, started, sourceMedia)
        val resolution = results.maxOfOrNull { it.resolution } ?: Resolution.FAILED
        return RequestResult(folderId, resolution, results)
    }

    /** Creates the folder unless given, uploads what it does not hold yet and pairs each held media with its source. */
    private suspend fun uploadMedia(
        media: List<OzAbstractMedia>,
        folderMeta: Map<String, String>,
        folderId: String?,
        onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
    ): Pair<String, List<SourceMedia>> {
        val folder = folderId ?: service.addFolderInternal(folderMeta).folderId
        val present = service.getFolder(folder).media
        val toUpload = media
            .distinctBy { it.mediaFile.name }
            .filter { item -> present.none { it.originalName == item.mediaFile.name } }
        val uploaded = toUpload.mapIndexedNotNull { index, item ->
            service.uploadMediaInternal(folder, item, index) { progress ->
                onStatus(AnalysisRequest.AnalysisStatus.UploadingMedia(item, index, toUpload.size, progress))
            }
        }
        return folder to (present + uploaded).map {
            SourceMedia(
                media.find { item -> item.mediaFile.name == it.originalName },
                it.mediaId,
                it.mediaType,
                it.tags,
                it.originalName
            )
        }
    }

    /** Starts the analyses on their media's server ids; answers analysis id -> analysis (answers paired by order). */
    private suspend fun startAnalyses(
        analyses: List<Analysis>,
        folderId: String,
        sourceMedia: List<SourceMedia>,
    ): Map<String, Analysis> {
        val responses = service.addFolderAnalyzesInternal(
            folderId,
            AnalysesRequest(
                analyses.map { analysis ->
                    AnalysesRequest.AnalyseRequest(
                        analysis.type.name,
                        emptyMap(),
                        sourceMedia.filter { analysis.mediaList.contains(it.ozMedia) }.mapNotNull { it.mediaId },
                        analysis.params,
                    )
                }
            )
        )
        return analyses.mapIndexedNotNull { index, analysis ->
            responses.getOrNull(index)?.analyseId?.let { it to analysis }
        }.toMap()
    }

    private companion object {
        const val TAG = "TapService"
    }
}
