package io.unico.internal

import io.unico.liveness.sdk.analysis.AnalysisRequest
import io.unico.liveness.sdk.analysis.entity.SourceMedia
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.network.OzForensicsService

class ServerAnalysisManager(
    private val service: OzForensicsService,
    private val config: OzConfig,
    private val folderMetrics: AnalysisMetrics,
) {

    /**
     * Creates a folder unless [folderId] is given, uploads the media and their document photos
     * that the folder does not hold yet and pairs every media of the folder with its source.
     */
    private suspend fun prepareSourceMedia(
        media: List<OzAbstractMedia>,
        headers: Map<String, String>,
        folderId: String?,
        onStatusChanged: (AnalysisRequest.AnalysisStatus) -> Unit,
    ): Pair<String, List<SourceMedia>> {
        // create or obtain folder
        val folder = folderId
            ?.let { it }
            ?: service.addFolderInternal(headers).folderId
        val folderResponse = service.getFolder(folder)
        val present = folderResponse.media

        val toUpload = media
            .map { listOf(it) + buildDocumentPhotos(it) }
            .flatten()
            .distinctBy { it.mediaFile.name }
            .filter { it.mediaFile.name !in present.map { it.originalName } }
            .map {
                // videos of 10 MB and more are replaced before the upload
                if (it is OzAbstractMedia.OzVideo && it.mediaFile.length() >= 10_000_000L) compressVideo(it) else it
            }

        val uploaded = toUpload
            .mapIndexedNotNull { index, value ->
                service.uploadMediaInternal(folder, value, index) { progress ->
                    onStatusChanged(AnalysisRequest.AnalysisStatus.UploadingMedia(value, index, toUpload.size, progress))
                }
            }

        val allMedia = present + uploaded
        return folder to allMedia
            .map {
                SourceMedia(
                    media.find { item -> item.mediaFile.name == it.originalName },
                    it.mediaId,
                    it.mediaType,
                    it.tags,
                    it.originalName
                )
            }
    }

    companion object {
        @Deprecated("")
        private val TAG: String = "ServerAnalysisManager"
    }
}
