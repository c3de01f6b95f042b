/*
 * Builds a request that pairs analyses with media to upload, folder metadata, an optional folder
 * id and an instant-mode flag, then runs it. The nested Builder checks input as it arrives and
 * again in build. run passes the request and a listener to TapService. The listener receives
 * status updates, including upload progress, and then either a result or an error.
 */
package io.unico.liveness.sdk.analysis

import android.content.Context

import io.unico.internal.AnalysisOptions
import io.unico.internal.RequestType
import io.unico.internal.TapService
import io.unico.liveness.sdk.R
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.RequestResult
import io.unico.liveness.sdk.core.Cancelable
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.exceptions.NoAnalysisException
import io.unico.liveness.sdk.exceptions.NoMediaInAnalysisException
import io.unico.liveness.sdk.exceptions.OzException

/**
 * The constructor is private, so the nested Builder's build method is the way shown to create
 * instances.
 */
class AnalysisRequest private constructor(
    var analyses: List<Analysis>,
    var mediaSet: Set<OzAbstractMedia>,
    internal val folderMeta: HashMap<String, String>,
    val folderId: String?,
    val useInstantMode: Boolean
) {

    fun run(
        onSuccessHandler: (RequestResult) -> Unit,
        onErrorHandler: (Exception) -> Unit,
        onStatusHandler: ((AnalysisStatus) -> Unit)? = null
    ): Cancelable {
        // Wraps the three lambdas in an AnalysisListener. A null status handler means status
        // changes are dropped. Errors arrive as OzException and go to a handler typed for any
        // Exception.
        return run(object : AnalysisListener {
            override fun onSuccess(result: RequestResult) = onSuccessHandler(result)

            override fun onStatusChange(status: AnalysisStatus) {
                onStatusHandler?.invoke(status)
            }

            override fun onError(error: OzException) = onErrorHandler(error)
        })
    }

    /**
     * Each call creates a new TapService from the SDK-wide service, logger, config and coroutine
     * scope, using default analysis options.
     */
    fun run(listener: AnalysisListener): Cancelable {
        // Hands this request to the analysis service, which reports back through the listener.
        return TapService(
            OzLivenessSDK.service,
            OzLivenessSDK.logger,
            RequestType.ANALYSIS,
            OzLivenessSDK.config,
            OzLivenessSDK.coroutineScope,
            AnalysisOptions.DEFAULT
        ).execute(this, listener)
    }

    sealed class AnalysisStatus {
        object RunningAnalysis : AnalysisStatus()

        data class UploadingMedia @JvmOverloads constructor(
            val media: OzAbstractMedia,
            val index: Int,
            val from: Int,
            val uploadCount: Int,
            val percentage: Int? = null
        ) : AnalysisStatus() {
            fun getString(context: Context): String {
                // Only video media get the plain processing text; every other media type gets the
                // image variant.
                val entity = if (media is OzAbstractMedia.OzVideo) {
                    R.string.network_upload_status_processing
                } else {
                    R.string.network_upload_status_processing_image
                }
                return context.getString(entity)
            }
        }
    }

    interface AnalysisListener {
        fun onSuccess(result: RequestResult)

        /**
         * This default does nothing, so implementers need to override only onSuccess and onError.
         */
        fun onStatusChange(status: AnalysisStatus) = Unit

        fun onError(error: OzException)
    }

    class Builder {
        private var analysisList: MutableList<Analysis> = mutableListOf()
        /**
         * Because this is a set, media that are equal are stored once, however many times they are
         * added.
         */
        private var mediaSet: MutableSet<OzAbstractMedia> = mutableSetOf()
        /**
         * putAll overwrites keys, so adding "a" to "1" and then "a" to "2" leaves "a" mapped to
         * "2".
         */
        private var folderMeta: HashMap<String, String> = hashMapOf()
        private var folderId: String? = null
        private var instantMode: Boolean = false

        fun addAnalyses(vararg analyses: Analysis) = addAnalyses(analyses.toList())

        fun addAnalyses(list: List<Analysis>) = apply { list.forEach(::addAnalysis) }

        fun addAnalysis(analysis: Analysis): Builder {
            // The check runs per analysis in list order. For a list [A, B-with-no-media, C], A is
            // already added when B throws, and C is never reached.
            if (analysis.mediaList.isEmpty()) throw NoMediaInAnalysisException(analysis)
            this.analysisList.add(analysis)
            return this
        }

        fun addFolderMeta(vararg pairs: Pair<String, String>) =
            apply { folderMeta.putAll(pairs) }

        fun addFolderMeta(map: Map<String, String>) =
            apply { folderMeta.putAll(map) }

        fun setFolderId(folderId: String?) = apply { this.folderId = folderId }

        fun uploadMedia(vararg medias: OzAbstractMedia) =
            apply { mediaSet.addAll(medias) }

        fun uploadMedia(list: List<OzAbstractMedia>) =
            apply { mediaSet.addAll(list) }

        fun uploadMedia(media: OzAbstractMedia) =
            apply { mediaSet.add(media) }

        fun useInstantMode(instantMode: Boolean) =
            apply { this.instantMode = instantMode }

        fun build(): AnalysisRequest {
            // One non-empty collection is enough. For example, media with no analyses still
            // builds.
            if (mediaSet.isEmpty() && analysisList.isEmpty()) throw NoAnalysisException()
            return AnalysisRequest(
                analysisList,
                mediaSet,
                folderMeta,
                folderId,
                instantMode
            )
        }
    }
}
