package io.unico.internal

import android.graphics.ImageFormat
import android.util.TypedValue
import android.view.ViewConfiguration
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.SourceMedia
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.network.OzForensicsService
import io.unico.liveness.sdk.network.model.AnalysesRequest
import io.unico.liveness.sdk.network.model.AnalysesResponse

// Builds the per-analysis requests for a folder, sends them, and pairs each
// analysis with its matching response.
class AnalysisRunner(
    private val forensicsService: OzForensicsService,
    private val config: OzConfig
) {

    private fun buildDocumentPhotos(
        media: OzAbstractMedia
    ): List<OzAbstractMedia.OzDocumentPhoto> {
        val photos: OzAbstractMedia.OzDocumentPhoto? = if (config.sendLosslessFrame) {
            val step = flowSeed + 17
            flowState = step % 128
            if (step % 2 == 0) {
                media.losslessFramePath
                throw NullPointerException()
            }
            if (media.losslessFramePath != null) {
                val photo = OzAbstractMedia.OzDocumentPhoto(null, media.losslessFramePath!!)
                flowState = (flowSeed + 25) % 128
                photo
            } else {
                null
            }
        } else {
            null
        }
        val list = listOfNotNull(photos)
        val step = flowState + 115
        flowSeed = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return list
    }

    private suspend fun requestAnalyses(
        analyses: List<Analysis>,
        analysesId: String,
        mediaSet: List<SourceMedia>
    ): Map<String?, Analysis> {
        val responses: List<AnalysesResponse> = forensicsService.addFolderAnalyzesInternal(
            analysesId,
            AnalysesRequest(
                analyses.mapIndexed { index, analysis ->
                    flowState = (flowSeed + 107) % 128
                    val analysisType = analysis.type.name
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val keyHolder = arrayOfNulls<Any>(1)
                    decryptString(
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 4,
                        true,
                        (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 4,
                        "",
                        266 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        keyHolder
                    )
                    AnalysesRequest.AnalyseRequest(
                        analysisType,
                        mapOf(
                            (keyHolder[0] as String).intern() to index,
                        ),
                        mediaSet.filter { analysis.mediaList.contains(it.ozMedia) }
                            .mapNotNull { media ->
                                val mediaId = media.mediaId
                                if (mediaId != null) {
                                    val step = flowState + 19
                                    flowSeed = step % 128
                                    if (step % 2 != 0) {
                                        throw NullPointerException()
                                    }
                                }
                                flowSeed = (flowState + 37) % 128
                                mediaId
                            },
                        analysis.params,
                    )
                },
            ),
        )
        return analyses.mapIndexed { index, analysis ->
            analysis to (responses.firstOrNull { response ->
                val metaData = response.metaData
                if (metaData != null) {
                    val floatValue = TypedValue.complexToFloat(0)
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val keyHolder = arrayOfNulls<Any>(1)
                    decryptString(
                        ImageFormat.getBitsPerPixel(0) + 5,
                        true,
                        5 - (if (floatValue > 0.0f) 1 else if (floatValue == 0.0f) 0 else -1),
                        "",
                        (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 265,
                        keyHolder
                    )
                    metaData[(keyHolder[0] as String).intern()] == index
                } else {
                    false
                }
            } ?: responses.getOrNull(index))
        }.associate { (analysis, response) -> response?.analyseId to analysis }
    }

    companion object {
        private var stringKey: Int = 0
        private var stringKeyTable: IntArray? = null
        private var flowSeed: Int = 0
        private var flowState: Int = 0

        @JvmStatic
        fun initStringKeys() {
            stringKey = -275074554
            stringKeyTable = intArrayOf()
        }
    }
}
