/*
 * Waits until the server has finished every analysis in a folder, then turns each one into an
 * AnalysisResult. The request map, keyed by analysis id, supplies the type, mode and media. The
 * source media list links each requested media to the server's media id, so per-media scores can
 * be attached.
 */
package io.unico.internal

import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.AnalysisResult
import io.unico.liveness.sdk.analysis.entity.Resolution
import io.unico.liveness.sdk.analysis.entity.ResultMedia
import io.unico.liveness.sdk.analysis.entity.SourceMedia
import io.unico.liveness.sdk.network.OzForensicsService
import kotlinx.coroutines.delay

private const val ANALYSIS_POLLING_INTERVAL_MS = 2000L

internal suspend fun fetchAnalysisResults(
    service: OzForensicsService,
    folderId: String,
    analysisRequest: Map<String, Analysis>,
    sourceMediaList: List<SourceMedia>,
): List<AnalysisResult> {
    // The first fetch also waits one interval.
    delay(ANALYSIS_POLLING_INTERVAL_MS)
    var analysesResponseMap = service.getAnalyzesForFolderInternal(folderId)

    // Poll the server until none of the analyses in the folder is still processing.
    while (analysesResponseMap.any { it.isProcessing() }) {
        delay(ANALYSIS_POLLING_INTERVAL_MS)
        analysesResponseMap = service.getAnalyzesForFolderInternal(folderId)
    }

    return analysesResponseMap.map { analysisResult ->
        val activeRequest = analysisRequest[analysisResult.analyseId]
        // Matches the server's resolution string to an enum name, ignoring case. A null or unknown
        // string becomes FAILED, which also sets the error below.
        val resolvedResolution = Resolution.values().firstOrNull { 
            it.name.equals(analysisResult.resolution, true) 
        } ?: Resolution.FAILED

        // Builds one ResultMedia per requested media, matching the server result by image or video
        // id, then appends the request's keepMedia entries. With no request for this id, the list
        // is null and becomes empty.
        val keepMedia = activeRequest?.mediaList?.map { ozMedia ->
            val sourceMedia = sourceMediaList.firstOrNull { it.ozMedia == ozMedia }
            val resultMedia = analysisResult.resultsMedia
                ?.firstOrNull { 
                    it.sourceImageId == sourceMedia?.mediaId || 
                    it.sourceVideoId == sourceMedia?.mediaId 
                }
            ResultMedia(
                resolution = resolvedResolution,
                type = activeRequest.type,
                isKeepMedia = false,
                sourceMedia = sourceMedia ?: SourceMedia(ozMedia),
                confidenceScore = resultMedia?.resultsData?.confidenceSpoofing?.toFloat()
            )
        }?.plus(activeRequest.keepMedia)

        // Other types use the spoofing score, or else the highest per-media score, so media scores
        // of 0.2 and 0.7 give 0.7.
        val confidenceScore = if (activeRequest?.type == Analysis.Type.BIOMETRY) {
            analysisResult.resultsData?.confidenceBiometry
        } else {
            analysisResult.resultsData?.confidenceSpoofing ?: keepMedia?.mapNotNull { it.confidenceScore }?.maxOrNull()
        }

        // An id missing from the request map still yields a result, with QUALITY and SERVER_BASED
        // as defaults.
        AnalysisResult(
            resolution = resolvedResolution,
            type = activeRequest?.type ?: Analysis.Type.QUALITY,
            mode = activeRequest?.mode ?: Analysis.Mode.SERVER_BASED,
            resultMedia = keepMedia.orEmpty(),
            confidenceScore = confidenceScore?.toFloat(),
            analysisId = analysisResult.analyseId,
            error = if (resolvedResolution == Resolution.FAILED) {
                AnalysisResult.AnalysisError(analysisResult.errorMessage, analysisResult.errorCode)
            } else {
                null
            },
            serverRawResponse = getGson().toJson(analysisResult),
        )
    }
}
