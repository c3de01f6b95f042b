/*
 * Turns lists of analyses into AnalysisResult objects, either by building them locally one at a
 * time or by sending them to the forensics service in a single call and mapping its per-analysis
 * responses back onto the inputs by position. The remote path needs the service to be logged in
 * first, and it reports progress through the caller's status listener. Server results are linked
 * back to local media by matching file names. Video media can also be turned into a zip of three
 * still frames scaled to fit 320 by 240.
 */
package io.unico.internal

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import io.unico.liveness.sdk.analysis.AnalysisRequest
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.AnalysisResult
import io.unico.liveness.sdk.analysis.entity.Resolution
import io.unico.liveness.sdk.analysis.entity.ResultMedia
import io.unico.liveness.sdk.analysis.entity.SourceMedia
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.core.model.OzMediaTag
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.exceptions.OzException
import io.unico.liveness.sdk.exceptions.TokenException
import io.unico.liveness.sdk.network.OzForensicsService
import java.io.File
import java.io.FileInputStream

// Runs analyses on the forensics service and builds their results.
internal class AnalysisProcessor(
    private val forensicsService: OzForensicsService,
    private val config: OzConfig
) {
    /**
     * Builds one result per analysis, in input order, without calling the service.
     */
    private fun restoreAnalyses(
        statusListener: (AnalysisRequest.AnalysisStatus) -> Unit,
        analyses: List<Analysis>
    ): List<AnalysisResult> {
        // The listener fires once per analysis, just before that analysis is built.
        return analyses.map { analysis ->
            statusListener.invoke(AnalysisRequest.AnalysisStatus.RunningAnalysis)
            // Any exception from building an analysis becomes an AnalysisResult holding the
            // exception, so one bad analysis never stops the rest and the output is as long as the
            // input.
            runCatching {
                when (analysis.type) {
                    Analysis.Type.BIOMETRY -> createBiometryResult(analysis)
                    Analysis.Type.QUALITY -> createQualityResult(analysis)
                    // This branch always ends in an exception, so DOCUMENTS analyses always come
                    // back as exception results.
                    Analysis.Type.DOCUMENTS -> {
                        val decoded = arrayOfNulls<Any>(1)
                        decodeCodes(intArrayOf(), 13 - TextUtils.indexOf("", "", 0, 0), decoded)
                        throw OzException((decoded[0] as String).intern())
                    }
                }
            }.getOrElse { exception ->
                AnalysisResult(exception, analysis)
            }
        }
    }

    /**
     * A null folder id passes; a non-null id that is empty or only whitespace makes this method
     * throw.
     */
    private fun checkFolderId(request: AnalysisRequest) {
        val folderId = request.folderId
        if (folderId != null && folderId.isBlank()) {
            val decoded = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 69,
                false,
                View.resolveSizeAndState(0, 0, 0) + 137,
                "",
                251 - View.MeasureSpec.makeMeasureSpec(0, 0),
                decoded
            )
            throw OzException((decoded[0] as String).intern())
        }
    }

    /**
     * Runs every analysis in one service call and converts each response entry into an
     * AnalysisResult.
     */
    private suspend fun doAnalysis(
        analyses: List<Analysis>,
        additionalHeaders: Map<String, String>,
        statusListener: (AnalysisRequest.AnalysisStatus) -> Unit
    ): List<AnalysisResult> {
        // An empty list returns at once, without any login check or network call.
        if (analyses.isEmpty()) {
            return emptyList()
        }
        if (!forensicsService.isLoggedIn()) {
            throw TokenException()
        }
        statusListener.invoke(AnalysisRequest.AnalysisStatus.RunningAnalysis)
        // The same listener is passed to the service, so status updates continue during the
        // request.
        val response = forensicsService.instantAnalysisInternal(
            analyses,
            additionalHeaders,
            statusListener
        )
        // A null response gives an empty list rather than failed results.
        if (response == null) {
            return emptyList()
        }

        // zip pairs analyses and responses by index and drops any extra entries when the lengths
        // differ, so the order of the response must match the order of the request.
        return analyses.zip(response).map { (analysis, result) ->
            val resultStatus = result.resolution.let { param ->
                Resolution.values().firstOrNull { it.name.equals(param, ignoreCase = true) }
            } ?: Resolution.FAILED

            // The resolution is matched to an enum constant by name, ignoring case; a missing or
            // unknown value becomes FAILED, so "failed" and "FAILED" both give Resolution.FAILED.
            AnalysisResult(
                resultStatus,
                analysis.type,
                analysis.mode,
                result.resultsMedia?.map { item ->
                    ResultMedia(
                        resultStatus = resultStatus,
                        type = analysis.type,
                        phantomCheckPassed = false,
                        sourceMedia = result.sourceMedia
                            ?.firstOrNull { it.mediaId == item.sourceMediaId }
                            ?.let { source ->
                                val mediaFile = analysis.mediaList.firstOrNull {
                                    // The local file is linked only when its name equals the
                                    // server's originalName; if nothing matches, sourceMedia holds
                                    // null.
                                    it.mediaFile.name == source.originalName
                                }

                                SourceMedia(
                                    sourceMedia = mediaFile,
                                    mediaId = source.mediaId,
                                    mediaType = source.mediaType,
                                    tags = source.tags,
                                    originalName = source.originalName
                                )
                            },
                        spoofingConfidence = item.resultsData?.confidenceSpoofing?.toFloat()
                    )
                } ?: emptyList(),
                if (analysis.type == Analysis.Type.BIOMETRY) {
                    // Biometry analyses report their biometry confidence, and every other type
                    // reports spoofing confidence.
                    result.resultsData?.confidenceBiometry
                } else {
                    result.resultsData?.confidenceSpoofing
                }?.toFloat(),
                analysis,
                result.analyseId,
                analysis.params,
                if (resultStatus == Resolution.FAILED) {
                    // Error details are attached only to FAILED results.
                    AnalysisResult.AnalysisError(result.errorMessage, result.errorCode)
                } else null,
                null
            )
        }
    }

    /**
     * Returns null if the frames cannot be read or the zip cannot be written.
     */
    private fun saveVideoFrames(media: OzAbstractMedia.OzVideo): File? {
        val bitmaps = mutableListOf<Bitmap>()

        runCatching {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(FileInputStream(media.videoPath).fd)

            val duration = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )?.toLong() ?: 0L

            // The duration is in milliseconds, while getFrameAtTime takes microseconds.
            val durationMicro = duration * 1000L
            // For a 4000 ms video, frames are taken at 0, 1,600,000 µs for VideoSelfieScan
            // (dividing by 2.5) or 2,000,000 µs otherwise, and 4,000,000 µs; a missing duration
            // puts all three at 0.
            val timeUsList = listOf(
                0L,
                (durationMicro / if (media.tag == OzMediaTag.VideoSelfieScan) 2.5 else 2.0).toLong(),
                durationMicro
            )

            // Frames that cannot be extracted are skipped, so the zip may hold fewer than three
            // images.
            timeUsList.forEach { timeUs ->
                retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
                    ?.let(bitmaps::add)
            }

            retriever.release()
        }.onFailure {
            return null
        }

        return runCatching {
            // Each frame is scaled to fit 320 by 240 before it is archived, and the archive uses
            // the SDK's required context.
            BitmapArchiver.saveBitmapsZip(
                context = OzLivenessSDK.requireContext,
                bitmaps = bitmaps.map { BitmapUtils.fitCenter(it, 320, 240) }
            )
        }.getOrNull()
    }

    private fun processMediaSet(media: Set<OzAbstractMedia>) {
        dispatch(arrayOf<Any?>(this, media), -1994913034, 1994913037, System.identityHashCode(this))
    }

    // The class's string decoders, which this build does not hold: they decode nothing and throw.
    private fun decodeCodes(codes: IntArray, length: Int, out: Array<Any?>): Unit =
        throw UnsupportedOperationException("hidden strings: not decoded")

    private fun decodeString(a: Int, flag: Boolean, b: Int, s: String, c: Int, out: Array<Any?>): Unit =
        throw UnsupportedOperationException("hidden strings: not decoded")
}
