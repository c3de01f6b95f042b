/*
 * Configures the camera preview button in its page-preview form, with a placeholder colour and a
 * page-count badge, and converts it from and to maps or JSON.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The preview button shows the last page with a badge counting the pages. */
@Immutable
@Parcelize
data class PagePreviewMode(
    var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
    var imagePlaceholderColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var pageCounter: BadgeStyle = BadgeStyle(),
) : PreviewButton(), Parcelable {
    override val _type: String get() = "PagePreviewMode"

    /**
     * Absent keys fall back to the same defaults as the parameters. The default accessibility text
     * is the "?" form of a key in DocumentTextLocalization.DEFAULTS.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        accessibilityDescription = source.read("accessibilityDescription", "?accessibilityDescriptionCameraPreviewButton") { it as String },
        imagePlaceholderColor = source.read("imagePlaceholderColor", GalleroColor("?sbColorSurfaceLow", false)) { GalleroColor(it as String, false) },
        pageCounter = source.read("pageCounter", BadgeStyle()) { BadgeStyle(it.asMap()) },
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes _type along with the fields; the map constructor does not read it back.
     */
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type); put("accessibilityDescription", accessibilityDescription)
        put("imagePlaceholderColor", imagePlaceholderColor.toJson()); put("pageCounter", pageCounter.toJson())
    }

    /**
     * Same as PagePreviewMode(), and Java can call it statically.
     */
    companion object {
        @JvmStatic
        fun default(): PagePreviewMode = PagePreviewMode()
    }
}
