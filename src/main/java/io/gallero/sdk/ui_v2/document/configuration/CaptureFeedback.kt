/*
 * Holds camera-capture feedback settings, namely whether the camera blinks and which page-snap
 * feedback to show, and converts them to and from JSON. JSON is first turned into a map by toMap,
 * and the map constructor reads from that map.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class CaptureFeedback(
    var cameraBlinkEnabled: Boolean = true,
    var snapFeedbackMode: PageSnapFeedbackMode = PageSnapFunnelAnimation()
) : Parcelable {
    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present but holds null or a non-Boolean value makes the cast fail and throw.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("cameraBlinkEnabled")) source["cameraBlinkEnabled"] as Boolean else true,
        if (source.containsKey("snapFeedbackMode")) {
            @Suppress("UNCHECKED_CAST")
            PageSnapFeedbackMode(source["snapFeedbackMode"] as Map<String, Any?>)
        } else {
            PageSnapFunnelAnimation()
        }
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson() = JSONObject().apply {
        put("cameraBlinkEnabled", cameraBlinkEnabled)
        // The nested mode is written through its own toJson, which gives a nested object that the
        // map constructor later reads as a map.
        put("snapFeedbackMode", snapFeedbackMode.toJson())
    }

    companion object {
        @JvmStatic
        fun default_() = CaptureFeedback()
    }
}
