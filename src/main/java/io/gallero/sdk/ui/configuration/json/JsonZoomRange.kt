/*
 * Smallest and largest camera zoom ratio as the JSON configuration gives them.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonZoomRange(var minZoom: Double? = null, var maxZoom: Double? = null) : Parcelable
