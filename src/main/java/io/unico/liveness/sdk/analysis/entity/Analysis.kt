package io.unico.liveness.sdk.analysis.entity

import android.os.Parcelable
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One analysis to run on [mediaList]: what is checked ([type]), where ([mode]), extra server [params], and what is
 * uploaded of a video once the analysis is done ([strategy]; null keeps the media as it is).
 */
@Parcelize
data class Analysis @JvmOverloads constructor(
    val type: Type,
    val mode: Mode,
    val mediaList: List<OzAbstractMedia>,
    val params: @RawValue Map<String, Any>? = null,
    val strategy: SizeReductionStrategy? = null
) : Parcelable {

    /** Results of an earlier pass that stand as they are (a hybrid analysis sent to the server again keeps its successes). */
    @IgnoredOnParcel
    var keepMedia: List<ResultMedia> = emptyList()

    enum class Type { QUALITY, BIOMETRY, DOCUMENTS }

    enum class Mode { ON_DEVICE, SERVER_BASED, HYBRID }

    enum class SizeReductionStrategy { UPLOAD_ORIGINAL, UPLOAD_COMPRESSED, UPLOAD_BEST_SHOT, UPLOAD_NOTHING }
}
