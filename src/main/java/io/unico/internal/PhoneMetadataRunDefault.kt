/*
 * Turns a two-int progress callback into UploadingMedia status updates for one media item.
 */
package io.unico.internal

import io.unico.liveness.sdk.analysis.AnalysisRequest
import io.unico.liveness.sdk.core.model.OzAbstractMedia

internal class PhoneMetadataRunDefault internal constructor(private val onStatus: (AnalysisRequest.AnalysisStatus) -> Unit, private val media: OzAbstractMedia, private val index: Int, private val mediaList: List<OzAbstractMedia>) :
    Function2<Int, Int, Unit> {
    /**
     * Passes both progress values through unchanged, together with this item's index and the list
     * size.
     */
    override fun invoke(p1: Int, p2: Int) {
        onStatus(AnalysisRequest.AnalysisStatus.UploadingMedia(media, index, mediaList.size, p1, p2))
    }
}
