package io.unico.liveness.sdk.analysis.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The outcome of one analysis for one media. */
@Parcelize
data class ResultMedia @JvmOverloads constructor(
    val resolution: Resolution,
    val type: Analysis.Type,
    val isKeepMedia: Boolean = false,
    val sourceMedia: SourceMedia? = null,
    val confidenceScore: Float? = null
) : Parcelable
