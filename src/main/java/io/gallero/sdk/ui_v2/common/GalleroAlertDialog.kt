/*
 * Describes an alert dialog: title, subtitle, sheet, overlay and divider colours, and three
 * buttons. It is filled from defaults, then from a configuration map or JSON object, and written
 * back with toJson. Both constructors pass through the map constructor, which starts from the
 * no-argument defaults and replaces only the keys it can read. FindAndPickScanningMode builds two
 * of these with its own title and subtitle texts.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The look and texts of a v2 alert dialog: title, subtitle, up to three buttons. */
@Immutable
@Parcelize
data class GalleroAlertDialog(
    var title: StyledText = StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(text = "", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var okButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var actionButton: ButtonConfiguration = ButtonConfiguration(
        visible = false,
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
    ),
) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = GalleroAlertDialog()
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Each key is taken only when it has the expected shape: a Map for texts and buttons, a String
     * for colours. Anything else, including null, silently keeps the default. A button object
     * replaces the whole default button. The visibility of a given actionButton then follows
     * ButtonConfiguration's own rules, not the visible = false above.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this() {
        (source["title"] as? Map<String, Any?>)?.let { title = StyledText(it) }
        (source["subtitle"] as? Map<String, Any?>)?.let { subtitle = StyledText(it) }
        (source["sheetColor"] as? String)?.let { sheetColor = GalleroColor(it, false) }
        (source["modalOverlayColor"] as? String)?.let { modalOverlayColor = GalleroColor(it, false) }
        (source["dividerColor"] as? String)?.let { dividerColor = GalleroColor(it, false) }
        (source["okButton"] as? Map<String, Any?>)?.let { okButton = ButtonConfiguration(it) }
        (source["actionButton"] as? Map<String, Any?>)?.let { actionButton = ButtonConfiguration(it) }
        (source["cancelButton"] as? Map<String, Any?>)?.let { cancelButton = ButtonConfiguration(it) }
    }

    /**
     * Writes all eight fields under the constructor's keys.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("title", title.toJson()); put("subtitle", subtitle.toJson()); put("sheetColor", sheetColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson()); put("dividerColor", dividerColor.toJson())
        put("okButton", okButton.toJson()); put("actionButton", actionButton.toJson()); put("cancelButton", cancelButton.toJson())
    }
}
