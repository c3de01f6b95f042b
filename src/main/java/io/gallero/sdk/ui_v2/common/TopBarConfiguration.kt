/*
 * Describes the top bar's title, display mode, status bar mode, background color and cancel
 * button, each with a built-in default. The map constructor fills each field from its key, or from
 * the same default the primary constructor uses. The JSON constructor converts to a map first.
 * toJson writes every field through that field's own toJson under matching keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class TopBarConfiguration(
    var title: StyledText = StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),

    var mode: TopBarMode = TopBarMode.SOLID,

    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,

    var backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),

    var cancelButton: ButtonConfiguration = ButtonConfiguration(text = "Cancel", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
): Parcelable {

    /**
     * Nested title and cancelButton entries must be maps, and mode, statusBarMode and
     * backgroundColor entries must be strings. A key that is present with a null or wrongly typed
     * value throws instead of falling back to the default. The color is always built with false as
     * its second argument.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),
        mode = if (source.containsKey("mode")) TopBarMode.fromJson(source["mode"] as String) else TopBarMode.SOLID,
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(text = "Cancel", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
    )

    /**
     * Goes through toMap, so JSON input follows the same key and default rules as map input.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson() = JSONObject().apply {
        put("title", title.toJson())
        put("mode", mode.toJson())
        put("statusBarMode", statusBarMode.toJson())
        put("backgroundColor", backgroundColor.toJson())
        put("cancelButton", cancelButton.toJson())
    }

    companion object {
        @JvmStatic
        fun default() = TopBarConfiguration()
    }
}
