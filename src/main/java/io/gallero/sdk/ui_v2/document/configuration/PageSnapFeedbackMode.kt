/*
 * Models the camera screen's snap feedback as a sealed family chosen by a _type string. The
 * companion's invoke reads _type from a map and calls the matching subclass's map constructor.
 * PageSnapCheckMarkAnimation's toJson writes "PageSnapCheckMarkAnimation", the same string invoke
 * matches, so the two spellings must stay identical.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** What the camera screen shows when a page was snapped. */
@Immutable
sealed class PageSnapFeedbackMode : Parcelable {
    abstract val _type: String

    abstract fun toJson(): JSONObject

    companion object {
        /**
         * Called like a constructor, as PageSnapFeedbackMode(map). An absent or unknown _type
         * throws IllegalArgumentException naming the value, for example "Unknown child class name:
         * null" when the key is missing.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): PageSnapFeedbackMode = when (source["_type"]) {
            "PageSnapFeedbackNone" -> PageSnapFeedbackNone(source)
            "PageSnapFunnelAnimation" -> PageSnapFunnelAnimation(source)
            "PageSnapCheckMarkAnimation" -> PageSnapCheckMarkAnimation(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }
}

/** A check mark over the dimmed preview after each snap. */
@Immutable
@Parcelize
data class PageSnapCheckMarkAnimation(
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var checkMarkColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var checkMarkBackgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
) : PageSnapFeedbackMode() {
    override val _type: String get() = "PageSnapCheckMarkAnimation"

    /**
     * Ignores _type. Each colour entry must be a string, and absent ones keep the defaults above.
     */
    constructor(source: Map<String, Any?>) : this(
        overlayColor = source.read("overlayColor", GalleroColor("?sbColorModalOverlay", false)) { GalleroColor(it as String, false) },
        checkMarkColor = source.read("checkMarkColor", GalleroColor("?sbColorOnPrimary", false)) { GalleroColor(it as String, false) },
        checkMarkBackgroundColor = source.read("checkMarkBackgroundColor", GalleroColor("?sbColorSurfaceHigh", false)) { GalleroColor(it as String, false) },
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type); put("overlayColor", overlayColor.toJson())
        put("checkMarkColor", checkMarkColor.toJson()); put("checkMarkBackgroundColor", checkMarkBackgroundColor.toJson())
    }
}
