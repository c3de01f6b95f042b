/*
 * Holds the one setting of the funnel-style page-snap feedback, an overlay color that defaults to
 * a theme reference. Instances can be built directly, from a string-keyed map or from a JSONObject
 * flattened to a map, and toJson writes the type tag beside the color's own JSON form.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Page snap feedback using a funnel animation.
 */
@Parcelize
@Immutable
public data class PageSnapFunnelAnimation(

    /**
     * Overlay color during the snapping animation.
     * Defaults to '?sbColorModalOverlay'.
     */
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false)
) : PageSnapFeedbackMode(), Parcelable {

    override val _type: String = "PageSnapFunnelAnimation"

    /**
     * A missing "overlayColor" key falls back to the same theme reference as the primary default.
     * A present value must be a non-null String, or the cast throws.
     */
    public constructor(source: Map<String, Any?>) : this(
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false)
    )

    public constructor(json: JSONObject) : this(json.toMap())

    public override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("_type", _type)
            // Nests the color's JSON object under the same key that the map constructor reads.
            put("overlayColor", overlayColor.toJson())
        }
    }

    public companion object {

        /**
         * Creates a new instance of [PageSnapFunnelAnimation] with default values.
         */
        @JvmStatic
        public fun default(): PageSnapFunnelAnimation = PageSnapFunnelAnimation()
    }
}
